/*
 * Holds shared identifiers for five watch face user style settings and one option, each created
 * once when the class loads. The class is abstract and has only static members, so it cannot be
 * instantiated directly.
 */
package style;

import androidx.wear.watchface.style.UserStyleSetting;

public abstract class StyleIds {
    public static final UserStyleSetting.Id colorStyleId = new UserStyleSetting.Id("color_style_setting");
    public static final UserStyleSetting.Id dashesStyleId = new UserStyleSetting.Id("dashes_style_setting");
    public static final UserStyleSetting.Id backgroundDimStyleId =
            new UserStyleSetting.Id("backgroundDim_style_setting");
    public static final UserStyleSetting.Id secondsStyleId =
            new UserStyleSetting.Id("seconds_style_setting");
    public static final UserStyleSetting.Id complicationsStyleId =
            new UserStyleSetting.Id("complications_style_setting");
    /**
     * This is an Option.Id, not a setting Id, so it names one choice within a setting.
     */
    public static final UserStyleSetting.Option.Id complicationsOptionId =
            new UserStyleSetting.Option.Id("complications_style_1");
}

/*
 * Immutable snapshot of hand sizes, feature toggles and colours; the renderer reads it every frame
 * and replaces it through copy when the style changes.
 */
package app.watchface

data class WatchFaceData(
    val hourHandDimensions: ArmDimensions,
    val minuteHandDimensions: ArmDimensions,
    val secondHandDimensions: ArmDimensions,
    val drawHourDashes: Boolean,
    val drawBackgroundDim: Boolean,
    val drawSecondHand: Boolean,
    val isRound: Boolean,
    val primaryColor: Int,
    val secondaryColor: Int,
    val blendColor: Int,
    val colorAmbient: Int
)

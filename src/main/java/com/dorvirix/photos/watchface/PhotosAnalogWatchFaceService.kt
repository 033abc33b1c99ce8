/*
 * Supplies an analog watch face to the Wear OS watch face framework. The framework builds the
 * complication slots manager and the user style schema first and passes both into createWatchFace,
 * where a renderer is built around them together with a PhotoManager. Two slots, left and bottom,
 * take their ids, types and bounds from the Left and Bottom configs, and the schema offers five
 * settings: color, edge dashes, complication layout, seconds hand and background dim. The slot ids
 * in the layout setting's overlays must match the ids the slots were built with.
 */
package com.dorvirix.photos.watchface

import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import androidx.core.content.res.getColorOrThrow
import androidx.core.graphics.drawable.toBitmap
import androidx.wear.watchface.CanvasComplicationFactory
import androidx.wear.watchface.ComplicationSlot
import androidx.wear.watchface.ComplicationSlotsManager
import androidx.wear.watchface.WatchFace
import androidx.wear.watchface.WatchFaceService
import androidx.wear.watchface.WatchFaceType
import androidx.wear.watchface.WatchState
import androidx.wear.watchface.complications.DefaultComplicationDataSourcePolicy
import androidx.wear.watchface.complications.SystemDataSources
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.rendering.CanvasComplicationDrawable
import androidx.wear.watchface.complications.rendering.ComplicationDrawable
import androidx.wear.watchface.style.CurrentUserStyleRepository
import androidx.wear.watchface.style.UserStyleSchema
import androidx.wear.watchface.style.UserStyleSetting
import androidx.wear.watchface.style.UserStyleSetting.ComplicationSlotsUserStyleSetting.ComplicationSlotOverlay
import androidx.wear.watchface.style.UserStyleSetting.ComplicationSlotsUserStyleSetting.ComplicationSlotsOption
import androidx.wear.watchface.style.UserStyleSetting.ListUserStyleSetting
import androidx.wear.watchface.style.UserStyleSetting.Option
import androidx.wear.watchface.style.WatchFaceLayer
import com.dorvirix.photos.R
import app.watchface.WatchFaceRenderer
import slots.Bottom
import slots.Left
import app.watchface.PhotoManager
import style.StyleIds
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * A complete Watch Face for Photos.
 */
class PhotosAnalogWatchFaceService : WatchFaceService() {

    override fun createComplicationSlotsManager(currentUserStyleRepository: CurrentUserStyleRepository): ComplicationSlotsManager {
        val context = applicationContext
        // Each call builds a new ComplicationDrawable, so the two slots never share one.
        val canvasComplicationFactory = CanvasComplicationFactory { watchState, listener ->
            CanvasComplicationDrawable(ComplicationDrawable(context), watchState, listener)
        }
        // Shows the system day-of-week source as short text until the user picks another source.
        val leftSlot = ComplicationSlot.createRoundRectComplicationSlotBuilder(
            Left.config.id,
            canvasComplicationFactory,
            Left.config.supportedTypes,
            DefaultComplicationDataSourcePolicy(SystemDataSources.DATA_SOURCE_DAY_OF_WEEK, ComplicationType.SHORT_TEXT),
            Left.config.bounds
        ).build()
        // Defaults to the system step count, also as short text.
        val bottomSlot = ComplicationSlot.createRoundRectComplicationSlotBuilder(
            Bottom.config.id,
            canvasComplicationFactory,
            Bottom.config.supportedTypes,
            DefaultComplicationDataSourcePolicy(SystemDataSources.DATA_SOURCE_STEP_COUNT, ComplicationType.SHORT_TEXT),
            Bottom.config.bounds
        ).build()
        // Passing the style repository lets the complications style setting enable or move these
        // slots by their ids.
        return ComplicationSlotsManager(
            listOf(leftSlot, bottomSlot),
            currentUserStyleRepository
        )
    }

    override fun createUserStyleSchema(): UserStyleSchema {
        val context = applicationContext
        val resources = context.resources

        val colorStyleIcon = Icon.createWithResource(context, R.drawable.ic_color_style_icon)
        // getColorOrThrow throws if an entry is not a color; the typed array is recycled once
        // every color is read and must not be read after that.
        val colorsArray = context.resources.obtainTypedArray(R.array.watchface_colors)
        val colors = ArrayList<Int>(colorsArray.length())
        // Filled in index order, so colors[i] is entry i of the resource array.
        for (i in 0 until colorsArray.length()) {
            colors.add(i, colorsArray.getColorOrThrow(i))
        }
        colorsArray.recycle()
        // Names are matched to colors by index, so this array needs at least as many entries as
        // the color array, or building the options throws.
        val colorNames = context.resources.getStringArray(R.array.watchface_names)

        // A color change invalidates the base layer and both complication layers listed at the
        // end.
        val colorStyleSetting = ListUserStyleSetting(
            StyleIds.colorStyleId,
            resources,
            R.string.watchface_color_style_setting, R.string.watchface_color_style_setting_description,
            colorStyleIcon,
            colors.mapIndexed { index, color ->
                // Creates a custom watch face color icon for the color style setting.
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_color_style_icon) as LayerDrawable
                (drawable.findDrawableByLayerId(R.id.color_fill)).setTint(color)
                // Renders the tinted layered icon into a square bitmap of icon_size pixels a side.
                val bitmap = drawable.toBitmap(icon_size, icon_size, Bitmap.Config.ARGB_8888)
                // use closes the stream once its bytes are taken.
                val iconData = ByteArrayOutputStream().use { stream ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // WEBP_LOSSY exists from API 30; older versions use the plain WEBP format
                        // at a lower quality.
                        bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 90, stream)
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 70, stream)
                    }
                    stream.toByteArray()
                }

                // The option id is the color's four bytes in big-endian order: 0xFF2196F3 becomes
                // FF 21 96 F3, and ByteBuffer.wrap(id).getInt() gives the color back. Ids are
                // distinct only when the colors are. The color's name serves as both display name
                // and description.
                ListUserStyleSetting.ListOption(
                    Option.Id(ByteBuffer.allocate(4).putInt(color).array()),
                    colorNames[index],
                    colorNames[index],
                    Icon.createWithData(iconData, 0, iconData.size)
                )
            },
            listOf(WatchFaceLayer.BASE, WatchFaceLayer.COMPLICATIONS, WatchFaceLayer.COMPLICATIONS_OVERLAY)
        )

        // Creates separate style for the circle around the edge.
        val dashesStyleSetting = ListUserStyleSetting(
            StyleIds.dashesStyleId,
            resources,
            R.string.watchface_dashes_setting, R.string.watchface_dashes_setting_description,
            Icon.createWithResource(context, R.drawable.ic_dashes_circle_icon),
            listOf(
                ListUserStyleSetting.ListOption(
                    UserStyleSetting.BooleanUserStyleSetting.BooleanOption.TRUE.id,
                    resources, R.string.watchface_dashes_circle, R.string.watchface_dashes_circle,
                    Icon.createWithResource(context, R.drawable.ic_dashes_circle_icon)
                ),
                ListUserStyleSetting.ListOption(
                    UserStyleSetting.BooleanUserStyleSetting.BooleanOption.FALSE.id,
                    resources, R.string.watchface_dashes_none, R.string.watchface_dashes_none,
                    Icon.createWithResource(context, R.drawable.ic_dashes_none_icon)
                )
            ),
            listOf(WatchFaceLayer.BASE)
        )

        // Create a style settings
        val complicationsStyleSetting = UserStyleSetting.ComplicationSlotsUserStyleSetting(
            StyleIds.complicationsStyleId,
            resources,
            R.string.watchface_layouts,
            R.string.watchface_layouts_description,
            icon = null,
            complicationConfig = listOf(
                ComplicationSlotsOption(
                    StyleIds.complicationsOptionId,
                    resources,
                    R.string.watchface_layouts_layout_1,
                    R.string.watchface_layouts_layout_1,
                    icon = null,
                    listOf(
                        ComplicationSlotOverlay(
                            Left.config.id,
                            true,
                            Left.config.bounds,
                            nameResourceId = Left.config.nameResourceId,
                            screenReaderNameResourceId = Left.config.screenReaderNameResourceId
                        ),
                        ComplicationSlotOverlay(
                            Bottom.config.id,
                            true,
                            Bottom.config.bounds,
                            nameResourceId = Bottom.config.nameResourceId,
                            screenReaderNameResourceId = Bottom.config.screenReaderNameResourceId
                        )
                    )
                )
            ),
            listOf(WatchFaceLayer.COMPLICATIONS)
        )

        // Creates style settings to decide whether to draw seconds hand.
        val secondsStyleSetting = ListUserStyleSetting(
            StyleIds.secondsStyleId,
            resources,
            R.string.watchface_seconds_setting, R.string.watchface_seconds_setting_description,
            Icon.createWithResource(context, R.drawable.ic_show_second_hand_icon),
            listOf(
                ListUserStyleSetting.ListOption(
                    UserStyleSetting.BooleanUserStyleSetting.BooleanOption.TRUE.id,
                    resources, R.string.watchface_seconds_show, R.string.watchface_seconds_show,
                    Icon.createWithResource(context, R.drawable.ic_show_second_hand_icon)
                ),
                ListUserStyleSetting.ListOption(
                    UserStyleSetting.BooleanUserStyleSetting.BooleanOption.FALSE.id,
                    resources, R.string.watchface_seconds_hide, R.string.watchface_seconds_hide,
                    Icon.createWithResource(context, R.drawable.ic_no_second_hand_icon)
                )
            ),
            listOf(WatchFaceLayer.BASE)
        )

        // Creates style settings to decide whether to draw background dimmed or not.
        val backgroundDimStyleSetting = ListUserStyleSetting(
            StyleIds.backgroundDimStyleId,
            resources,
            R.string.watchface_dim_setting, R.string.watchface_dim_setting_description,
            Icon.createWithResource(context, R.drawable.ic_background_dim_icon),
            listOf(
                ListUserStyleSetting.ListOption(
                    UserStyleSetting.BooleanUserStyleSetting.BooleanOption.TRUE.id,
                    resources, R.string.watchface_dim_yes, R.string.watchface_dim_yes,
                    Icon.createWithResource(context, R.drawable.ic_background_dim_icon)
                ),
                ListUserStyleSetting.ListOption(
                    UserStyleSetting.BooleanUserStyleSetting.BooleanOption.FALSE.id,
                    resources, R.string.watchface_dim_none, R.string.watchface_dim_none,
                    Icon.createWithResource(context, R.drawable.ic_background_no_dim_icon)
                )
            ),
            listOf(WatchFaceLayer.BASE)
        )

        // The schema lists the settings in this order. The dashes, seconds and dim settings each
        // reuse the BooleanOption TRUE and FALSE ids, so each one reads as on or off, and each
        // affects only the base layer. The layout setting has a single option that enables both
        // slots at their configured bounds with their names, and it touches only the complications
        // layer.
        return UserStyleSchema(
            listOf(
                colorStyleSetting,
                dashesStyleSetting,
                complicationsStyleSetting,
                secondsStyleSetting,
                backgroundDimStyleSetting
            )
        )
    }

    /**
     * Builds the renderer from the slots manager and style repository the framework created from
     * the two methods above.
     */
    override suspend fun createWatchFace(
        surfaceHolder: SurfaceHolder,
        watchState: WatchState,
        complicationSlotsManager: ComplicationSlotsManager,
        currentUserStyleRepository: CurrentUserStyleRepository
    ): WatchFace {
        val context = applicationContext
        val photoManager = PhotoManager(context, null, null)
        val renderer = WatchFaceRenderer(
            context,
            photoManager,
            surfaceHolder,
            watchState,
            complicationSlotsManager,
            currentUserStyleRepository,
        )
        // Declares the face as analog and hands all drawing to the renderer.
        return WatchFace(WatchFaceType.ANALOG, renderer)
    }

    companion object {
        /**
         * Edge length in pixels of each color option icon.
         */
        const val icon_size: Int = 96
    }
}

// Stand-in for androidx.wear.watchface.style.UserStyleSetting and its List, Boolean and ComplicationSlots
// settings and options (androidx.wear.watchface:watchface-style, not served).
package androidx.wear.watchface.style

import android.content.res.Resources
import android.graphics.drawable.Icon
import androidx.wear.watchface.complications.ComplicationSlotBounds

/** One setting of a style schema, with its options and the layers a change redraws. */
abstract class UserStyleSetting(
    val id: Id,
    val displayName: CharSequence,
    val description: CharSequence,
    val icon: Icon?,
    val options: List<Option>,
    val affectedWatchFaceLayers: Collection<WatchFaceLayer>
) {
    class Id(val value: String) {
        override fun equals(other: Any?) = other is Id && other.value == value
        override fun hashCode() = value.hashCode()
        override fun toString() = value
    }

    abstract class Option(val id: Id) {
        class Id(val value: ByteArray) {
            constructor(value: String) : this(value.encodeToByteArray())

            override fun equals(other: Any?) = other is Id && other.value.contentEquals(value)
            override fun hashCode() = value.contentHashCode()
            override fun toString() = value.decodeToString()
        }
    }

    /**
     * Unlike the library's BooleanUserStyleSetting, which is itself a UserStyleSetting with a
     * public constructor taking an id, names, icon, affected layers and a default value, this one
     * cannot be built and only holds the TRUE and FALSE options.
     */
    class BooleanUserStyleSetting private constructor() {
        class BooleanOption private constructor(val value: Boolean) :
            Option(Option.Id(byteArrayOf(if (value) 1 else 0))) {
            companion object {
                @JvmField
                val TRUE = BooleanOption(true)

                @JvmField
                val FALSE = BooleanOption(false)
            }
        }
    }

    class ListUserStyleSetting(
        id: Id,
        resources: Resources,
        displayNameResourceId: Int,
        descriptionResourceId: Int,
        icon: Icon?,
        options: List<ListOption>,
        affectsWatchFaceLayers: Collection<WatchFaceLayer>
    ) : UserStyleSetting(
        id, resources.getString(displayNameResourceId), resources.getString(descriptionResourceId),
        icon, options, affectsWatchFaceLayers
    ) {
        class ListOption(
            id: Option.Id,
            val displayName: CharSequence,
            val screenReaderName: CharSequence,
            val icon: Icon?
        ) : Option(id) {
            constructor(id: Option.Id, resources: Resources, displayNameResourceId: Int, screenReaderNameResourceId: Int, icon: Icon?) :
                this(id, resources.getString(displayNameResourceId), resources.getString(screenReaderNameResourceId), icon)
        }
    }

    class ComplicationSlotsUserStyleSetting(
        id: Id,
        resources: Resources,
        displayNameResourceId: Int,
        descriptionResourceId: Int,
        icon: Icon?,
        complicationConfig: List<ComplicationSlotsOption>,
        affectsWatchFaceLayers: Collection<WatchFaceLayer>
    ) : UserStyleSetting(
        id, resources.getString(displayNameResourceId), resources.getString(descriptionResourceId),
        icon, complicationConfig, affectsWatchFaceLayers
    ) {
        /** Changes a slot's enabled state, bounds or names while its option is selected. */
        class ComplicationSlotOverlay(
            val complicationSlotId: Int,
            val enabled: Boolean? = null,
            val complicationSlotBounds: ComplicationSlotBounds? = null,
            val nameResourceId: Int? = null,
            val screenReaderNameResourceId: Int? = null
        )

        class ComplicationSlotsOption(
            id: Option.Id,
            resources: Resources,
            displayNameResourceId: Int,
            screenReaderNameResourceId: Int,
            val icon: Icon?,
            val complicationSlotOverlays: Collection<ComplicationSlotOverlay>
        ) : Option(id) {
            val displayName: CharSequence = resources.getString(displayNameResourceId)
            val screenReaderName: CharSequence = resources.getString(screenReaderNameResourceId)
        }
    }
}

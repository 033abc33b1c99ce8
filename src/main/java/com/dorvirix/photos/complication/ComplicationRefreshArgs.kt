/*
 * Wraps one ComponentName so it can travel as a Parcelable intent extra. writeToParcel stores the
 * component, and CREATOR rebuilds the object through the Parcel constructor, which reads it back.
 */
package com.dorvirix.photos.complication

import android.content.ComponentName
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ComplicationRefreshArgs(
    val providerComponent: ComponentName
) : Parcelable {

    /**
     * requireNotNull makes a parcel that holds a null component throw IllegalArgumentException
     * instead of producing args with no component.
     */
    constructor(parcel: Parcel) : this(
        requireNotNull(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and later use the typed readParcelable overload; older versions use the
                // untyped one.
                parcel.readParcelable(ComponentName::class.java.classLoader, ComponentName::class.java)
            } else {
                parcel.readParcelable<ComponentName>(ComponentName::class.java.classLoader)
            }
        )
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(providerComponent, flags)
    }

    @Keep
    companion object CREATOR : Parcelable.Creator<ComplicationRefreshArgs> {
        override fun createFromParcel(parcel: Parcel): ComplicationRefreshArgs = ComplicationRefreshArgs(parcel)

        override fun newArray(size: Int): Array<ComplicationRefreshArgs?> = arrayOfNulls(size)
    }
}

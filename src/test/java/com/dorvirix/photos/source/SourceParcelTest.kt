/*
 * Writes sources and drawer states into one parcel and reads them back in the same order, through
 * the private roundTrip helper. One DrawableSource has its fields compared one by one. A UriSource
 * is compared by equality and by its drawable. The singleton sources and states must come back as
 * the very same instances.
 */
package com.dorvirix.photos.source

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.drawable.DefaultSource
import app.drawable.DrawableSource
import app.drawable.ItemState
import app.drawable.PlaceholderSource
import app.drawable.RemoteDrawable
import app.drawable.UriSource
import app.state.ClosedState
import app.state.OpenState
import app.state.PeekingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.text.DynamicText

/** Sources, their titles and the drawer states come back from a parcel through their CREATORs (MultiParcelCreator's kinds). */
@RunWith(RobolectricTestRunner::class)
class SourceParcelTest {
    /**
     * Every value goes into a single Parcel with no write flags, and exactly as many values are
     * then read back, in write order, using the test's class loader. The parcel is recycled only
     * after the whole result list is built.
     */
    private fun roundTrip(vararg values: Parcelable): List<Parcelable?> {
        val parcel = Parcel.obtain()
        values.forEach { parcel.writeParcelable(it, 0) }
        // Writing leaves the position after the last byte, so the parcel is rewound here;
        // otherwise the first read would start past the data.
        parcel.setDataPosition(0)
        return values.map { parcel.readParcelable<Parcelable>(javaClass.classLoader) }.also { parcel.recycle() }
    }

    @Test
    fun sourcesAndDrawerStatesSurviveAParcel() {
        val google = DrawableSource("g", DynamicText(0, "Google", 2), 2, "sku", 7, ItemState.EXPANDED)
        val album = UriSource("a", DynamicText(0, DynamicText(0, "Album")), 4, RemoteDrawable(Uri.parse("http://h/cover"), 9))
        val back = roundTrip(google, album, DefaultSource, PlaceholderSource, ClosedState, OpenState, PeekingState)

        val source = back[0] as DrawableSource
        // The title is compared after it is resolved against the application context, so the
        // expected "Google 2" is what DynamicText makes of "Google" and the argument 2.
        assertEquals(listOf("g", "Google 2", 2, "sku", 7, ItemState.EXPANDED), with(source) {
            listOf(id, title.resolve(RuntimeEnvironment.getApplication()).toString(), type, productSku, drawable, expandState)
        })
        assertEquals(album, back[1])
        assertEquals(album.drawable, (back[1] as UriSource).drawable)
        // These are checked with assertSame, so each CREATOR must hand back the existing object
        // rather than a new one. The index is offset by 2 because the two sources fill slots 0 and
        // 1.
        listOf(DefaultSource, PlaceholderSource, ClosedState, OpenState, PeekingState).forEachIndexed { i, it -> assertSame(it, back[i + 2]) }
        // newArray must build a typed UriSource array, not a plain Parcelable one.
        assertEquals(UriSource::class.java, UriSource.CREATOR.newArray(1).javaClass.componentType)
    }
}

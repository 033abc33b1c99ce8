/*
 * Shows a scrolling list of options for one setting and returns the one tapped. onCreate reads the
 * setting key, title, start position and parcelled option list from the launching intent, and
 * throws if a required extra is missing. It then wires a RecyclerView to ListSelectionAdapter,
 * with ItemSelectedHandler as the click callback. ListItem is the parcelable option carried in the
 * intent, and its byte id is what the handler puts into the result.
 */
package com.dorvirix.photos.watchface.editor

import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvirix.photos.R
import common.RecyclerItemSource
import app.core.ParcelHelper
import app.databinding.RecyclerBindingBase
import app.photos.ui.GalleryItemDecoration
import app.photos.ui.RoundScreenItemDecoration

class ListSelectionActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting key and title are required, so a launch without them throws before any view is
        // created.
        val dataKey = intent.getStringExtra("ListSelectionActivity_setting") ?: throw IllegalArgumentException("Required value was null.")
        val title = intent.getCharSequenceExtra("ListSelectionActivity_title") ?: throw IllegalArgumentException("Required value was null.")
        // Defaults to 0. It is passed straight to scrollToPosition, and the adapter puts the title
        // at position 0, so a value of 1 scrolls to the first option.
        val itemPosition = intent.getIntExtra("ListSelectionActivity_value_position", 0)
        val itemsList = when {
            // On API 33 and up the list is read through ParcelHelper. Older releases use the
            // single-argument extra getter. A null result from either path throws.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> ParcelHelper.getListItems(intent)
            else -> intent.getParcelableArrayListExtra<ListItem>("ListSelectionActivity_values")
        } ?: throw IllegalArgumentException("Required value was null.")
        val binding = DataBindingUtil.setContentView<RecyclerBindingBase>(this, R.layout.activity_list_selection)
        binding.lifecycleOwner = this
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        val itemSource = RecyclerItemSource()
        binding.recyclerView.addItemDecoration(GalleryItemDecoration(257, itemSource))
        binding.recyclerView.addItemDecoration(RoundScreenItemDecoration(this))
        // The handler finishes this activity on the first tap, so at most one option is returned
        // per launch.
        binding.recyclerView.adapter = ListSelectionAdapter(title, itemsList, ItemSelectedHandler(this, dataKey))
        binding.recyclerView.scrollToPosition(itemPosition)
    }

    @Keep
    data class ListItem(
        val id: ByteArray,
        val name: CharSequence,
        val icon: Icon?
    ) : Parcelable {
        /**
         * Reads the fields in the order writeToParcel writes them: id bytes, name, icon. A null
         * byte array becomes an empty id instead of failing.
         */
        constructor(parcel: Parcel) : this(
            parcel.createByteArray() ?: ByteArray(0),
            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ParcelHelper.readIcon(parcel, Icon::class.java.classLoader)
            } else {
                parcel.readParcelable<Icon>(Icon::class.java.classLoader)
            }
        )
        // The id is compared and hashed by content, not by array reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as ListItem
            if (!id.contentEquals(other.id)) return false
            if (name != other.name) return false
            return icon == other.icon
        }
        /**
         * Hashes the same three fields that equals compares, using the content hash of id, so
         * equal items always hash equally.
         */
        override fun hashCode(): Int {
            var result = id.contentHashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + (icon?.hashCode() ?: 0)
            return result
        }
        override fun describeContents(): Int {
            return 0
        }
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeByteArray(id)
            TextUtils.writeToParcel(name, parcel, flags)
            // The icon is written as a nullable parcelable, which matches the nullable read in the
            // parcel constructor.
            parcel.writeParcelable(icon, flags)
        }
        @Keep
        companion object CREATOR : Parcelable.Creator<ListItem> {
            override fun createFromParcel(parcel: Parcel): ListItem {
                return ListItem(parcel)
            }
            override fun newArray(size: Int): Array<ListItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}

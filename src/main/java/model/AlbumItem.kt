package model

import android.net.Uri

/** A remote album as the source list shows it; [itemType] is the source type. */
interface AlbumItem {
    val albumId: String
    val title: String
    val mediaItemsCount: Long
    val coverUri: Uri
    val itemType: Int
}

// Stand-in for the system's media store (MediaProvider, authority "media"), which Robolectric has
// not: the images of one folder as MediaStore image rows, read as the images collection and opened
// by their row uri. Like MediaStore before Android 10, a reader without the storage permission gets
// a SecurityException. The start command and tests register it for a folder.
package com.android.providers.media

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.MediaColumns
import java.io.File

class MediaProvider(private val folder: File) : ContentProvider() {

    /** The folder's images by row id (1, 2, ... in name order). */
    private val images get() = folder.listFiles().orEmpty().filter { it.isFile }.sortedBy { it.name }
        .mapIndexedNotNull { i, file -> bounds(file)?.let { (i + 1L) to (file to it) } }

    private fun bounds(file: File) = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        .also { o -> file.inputStream().use { BitmapFactory.decodeStream(it, null, o) } }.takeIf { it.outWidth > 0 }

    private fun checkReadable() {
        val granted = listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
            .any { context!!.checkCallingOrSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) throw SecurityException("Permission Denial: reading $AUTHORITY requires ${Manifest.permission.READ_MEDIA_IMAGES}")
    }

    override fun onCreate() = true

    /** Rows of the requested columns; [sortOrder] "column [ASC|DESC]" orders them. */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        checkReadable()
        val rows = images.map { (id, image) ->
            val (file, options) = image
            mapOf(MediaColumns._ID to id, MediaColumns.DATE_MODIFIED to file.lastModified() / 1000,
                MediaColumns.WIDTH to options.outWidth, MediaColumns.HEIGHT to options.outHeight,
                MediaColumns.DISPLAY_NAME to file.name, MediaColumns.MIME_TYPE to options.outMimeType)
        }
        val order = sortOrder?.split(' ')
        val sorted = if (order == null) rows else rows.sortedWith(compareBy { it[order[0]] as Comparable<Any>? })
            .let { if (order.getOrNull(1).equals("DESC", true)) it.reversed() else it }
        val columns = projection ?: rows.firstOrNull()?.keys?.toTypedArray() ?: arrayOf(MediaColumns._ID)
        return MatrixCursor(columns).apply { sorted.forEach { row -> addRow(columns.map { row[it] }) } }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        checkReadable()
        val file = images.toMap()[uri.lastPathSegment?.toLongOrNull()]?.first ?: throw java.io.FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri) = "vnd.android.cursor.dir/image"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        const val AUTHORITY = "media"
    }
}

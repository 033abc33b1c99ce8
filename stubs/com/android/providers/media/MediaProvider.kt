// Stand-in for the system's media store (MediaProvider, authority "media"), which Robolectric has
// not: the files of one folder as MediaStore image rows. It reads the images collection (a
// "column=?" selection filters it), opens a row's file to read or write, inserts a row as a new file
// named by its _display_name, updates a row and deletes a row with its file. A row keeps its id
// while its file is there. Like MediaStore before Android 10, a caller without the storage
// permission gets a SecurityException. The start command and tests register it for a folder.
package com.android.providers.media

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.MediaColumns
import java.io.File

open class MediaProvider(private val folder: File) : ContentProvider() {
    /** Row ids by file name, given in name order as the files are first seen. */
    private val ids = mutableMapOf<String, Long>()
    private var lastId = 0L

    /** The folder's files by row id. */
    private val files: Map<Long, File>
        get() = synchronized(ids) {
            folder.listFiles().orEmpty().filter { it.isFile }.sortedBy { it.name }.associateBy { ids.getOrPut(it.name) { ++lastId } }
        }

    /** The folder's images (files that decode) by row id. */
    private val images get() = files.mapNotNull { (id, file) -> bounds(file)?.let { id to (file to it) } }

    private fun bounds(file: File) = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        .also { o -> file.inputStream().use { BitmapFactory.decodeStream(it, null, o) } }.takeIf { it.outWidth > 0 }

    private fun file(uri: Uri) = uri.lastPathSegment?.toLongOrNull()?.let { files[it] }

    private fun checkPermission() {
        val granted = listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
            .any { context!!.checkCallingOrSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) throw SecurityException("Permission Denial: $AUTHORITY requires ${Manifest.permission.READ_MEDIA_IMAGES}")
    }

    override fun onCreate() = true

    /** Rows of the requested columns; [sortOrder] "column [ASC|DESC]" orders them. */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        checkPermission()
        val rows = images.map { (id, image) ->
            val (file, options) = image
            mapOf(MediaColumns._ID to id, MediaColumns.DATE_MODIFIED to file.lastModified() / 1000,
                MediaColumns.WIDTH to options.outWidth, MediaColumns.HEIGHT to options.outHeight,
                MediaColumns.DISPLAY_NAME to file.name, MediaColumns.MIME_TYPE to options.outMimeType)
        }.filter { row -> selection == null || row[selection.removeSuffix("=?")].toString() == selectionArgs!![0] }
        val order = sortOrder?.split(' ')
        val sorted = if (order == null) rows else rows.sortedWith(compareBy { it[order[0]] as Comparable<Any>? })
            .let { if (order.getOrNull(1).equals("DESC", true)) it.reversed() else it }
        val columns = projection ?: rows.firstOrNull()?.keys?.toTypedArray() ?: arrayOf(MediaColumns._ID)
        return MatrixCursor(columns).apply { sorted.forEach { row -> addRow(columns.map { row[it] }) } }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        checkPermission()
        val file = file(uri) ?: throw java.io.FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri) = "vnd.android.cursor.dir/image"

    /** A new row: an empty file named by the values' _display_name, or null when there is one of that name. */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        checkPermission()
        val file = File(folder, values?.getAsString(MediaColumns.DISPLAY_NAME) ?: return null)
        if (!file.createNewFile()) return null
        return ContentUris.withAppendedId(uri, files.entries.single { it.value == file }.key)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        checkPermission()
        val file = file(uri)?.takeIf { it.delete() } ?: return 0
        synchronized(ids) { ids.remove(file.name) }
        return 1
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        checkPermission()
        return if (file(uri) != null) 1 else 0
    }

    companion object {
        const val AUTHORITY = "media"
    }
}

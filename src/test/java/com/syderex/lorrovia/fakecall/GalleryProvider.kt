/*
 * Answers the app's MediaStore queries from the companion's file lists. query returns one row per
 * file with a 1-based _ID, and openFile maps that id back to the file and opens it read-only. A
 * "video" path segment selects the videos list; any other path selects the images.
 */
package com.syderex.lorrovia.fakecall

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/**
 * The device's MediaStore for tests: a few images and videos the run adds, served under the
 * "media" authority so the app's own queries and file copies read them.
 */
class GalleryProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val video = uri.pathSegments.contains("video")
        val rows = if (video) videos else images
        return MatrixCursor(projection ?: arrayOf(MediaStore.MediaColumns._ID)).apply {
            rows.forEachIndexed { i, _ ->
                addRow(projection!!.map { col ->
                    when (col) {
                        // Ids start at 1. Every column other than _ID, the bucket name and the
                        // duration is 0.
                        MediaStore.MediaColumns._ID -> i + 1L
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> "Camera"
                        MediaStore.MediaColumns.DURATION -> 3000L
                        else -> 0L
                    }
                })
            }
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val video = uri.pathSegments.contains("video")
        // The last segment is the 1-based _ID that query returned: .../video/media/2 opens
        // videos[1].
        val file = (if (video) videos else images)[uri.lastPathSegment!!.toInt() - 1]
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * Shared across all instances. Tests fill these lists before the provider is registered.
         */
        var images: List<File> = emptyList()
        var videos: List<File> = emptyList()
    }
}

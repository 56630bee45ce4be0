/*
 * Queries MediaStore for JPEG/PNG images or MP4 videos, newest first, and groups them into albums
 * by bucket display name. The query and grouping run on Dispatchers.IO. The resulting list is
 * sorted by album name, headed by a synthetic all-media album, and emitted once on the collector's
 * context. Each album's cover is its newest item, since rows arrive in descending DATE_ADDED
 * order.
 */
package app.repository

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.syderex.lorrovia.R
import app.content.AlbumMedia
import app.content.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

fun MediaRepository.fetchGallery(isImage: Boolean, context: Context): Flow<MutableList<AlbumMedia>> = flow {
        val albumsMediaList = mutableListOf<AlbumMedia>()
        // Keyed by bucket display name, so folders that share a name are merged into one album.
        val initialMediaFileSet = HashMap<String, ArrayList<MediaFile>>()
        // Every matched item in query order, backing the all-media album.
        val allMedia = arrayListOf<MediaFile>()
        // Only the blocking work moves to IO; emit stays outside because a flow builder must not
        // emit from a different context than the one it is collected in.
        withContext(Dispatchers.IO) {

            if (isImage) {
                val projection = arrayOf(
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED
                )

                // Matches either MIME type through the two bound arguments.
                val selection = MediaStore.Images.Media.MIME_TYPE + " =? or " + MediaStore.Images.Media.MIME_TYPE + " =?"
                val args = arrayOf("image/jpeg", "image/png")
                val sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC"


                // A null cursor is skipped, leaving only the all-media album with no cover and a
                // count of 0.
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    args,
                    sortOrder
                )
                    ?.use { cursor ->
                        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                        val bucketColumnName =
                            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                        val dataColumnDate =
                            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)

                        while (cursor.moveToNext()) {
                            val id = cursor.getLong(idColumn)
                            // Rows without a bucket name are grouped under an album named "0".
                            val bucketName: String = cursor.getString(bucketColumnName) ?:"0"
                            val uri: Uri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                            )
                            // Images get duration -1, as only the video branch reads a duration
                            // column.
                            val media = MediaFile(id = id, duration = -1L, uri = uri)

                            // The first item of a bucket creates its list; later items append to
                            // the list already in the map.
                            val list = initialMediaFileSet[bucketName] ?: arrayListOf()
                            list.add(media)
                            allMedia.add(media)
                            if(list.isNotEmpty()){
                                initialMediaFileSet[bucketName] = list
                            }

                        }
                    }
                // HashMap iteration order is unspecified, which is why albums are sorted by name
                // afterwards.
                initialMediaFileSet.forEach { (key, value) ->
                    val albumMedia =
                        AlbumMedia(
                            name = key,
                            firstPhoto = if (value.isNotEmpty()) value[0].uri else null,
                            count = value.size
                        )
                    albumMedia.items = value
                    albumsMediaList.add(albumMedia)
                }
            } else {
                val projection = arrayOf(
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.DATE_ADDED
                )
                val selection = MediaStore.Video.Media.MIME_TYPE +
                        " =?";

                val args =
                    arrayOf("video/mp4")
                val sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC"

                context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    args,
                    sortOrder
                )
                    ?.use { cursor ->
                        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                        val bucketColumnName =
                            cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
                        val dataColumnDuration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)

                        while (cursor.moveToNext()) {
                            val id = cursor.getLong(idColumn)
                            val bucketName =cursor.getString(bucketColumnName) ?:"0"

                            val uri: Uri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id
                            )
                            // MediaStore's DURATION value, in milliseconds, stored on each video
                            // item.
                            val duration = cursor.getLong(dataColumnDuration)
                            val media = MediaFile(id, duration, uri)
                            val list = initialMediaFileSet[bucketName] ?: arrayListOf()
                            list.add(media)
                            allMedia.add(media)
                            if(list.isNotEmpty()){
                                initialMediaFileSet[bucketName] = list
                            }

                        }
                    }
                initialMediaFileSet.forEach { (key, value) ->
                    val audioMedia = AlbumMedia(
                        key,
                        if (value.isNotEmpty()) value[0].uri else null,
                        count = value.size
                    )
                    audioMedia.items = value
                    albumsMediaList.add(audioMedia)
                }
            }
            // Default String ordering is case-sensitive, e.g. "Screenshots" sorts before "camera".
            if (albumsMediaList.size > 1)
                albumsMediaList.sortBy { it.name }

            // Inserted at index 0 after sorting so the all-media album always heads the list; its
            // cover is the newest match overall and its count the total, e.g. albums of 10, 5 and
            // 2 items give an all-media count of 17.
            albumsMediaList.add(
                0, AlbumMedia(
                    context.getString(if (isImage) R.string.all_images else R.string.default_album_video),
                    if (allMedia.isNotEmpty()) allMedia[0].uri else null,
                    allMedia.size,
                    isAllMediaAlbum = true
                ).apply { items = allMedia })

        }
        // The whole result is emitted once, so collectors get a single snapshot with no
        // incremental updates.
        emit(albumsMediaList)
}

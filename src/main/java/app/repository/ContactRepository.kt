/*
 * Saves contacts through the database's soundDao, and copies picked media from a content URI into
 * the app's private storage. addContact inserts first and falls back to an update. copyMediaToFile
 * streams the source into a new file under the Photo or Video folder. It returns the file's
 * absolute path, or an empty string if any step throws.
 */
package app.repository

import android.app.Application
import android.content.Context
import android.net.Uri
import app.content.FakeContact
import com.syderex.lorrovia.data.local.AppDatabase
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class ContactRepository( contactDb: AppDatabase) {
    val contactDao = contactDb.soundDao
    suspend fun addContact(contact: FakeContact) {
        // Insert fails with -1 when the contact already exists, so update it instead.
        if(contactDao.insertIgnoreAndReturnId(contact) == -1L) contactDao.update(contact)
    }

    companion object {
        fun copyMediaToFile(context: Application, source: String, isPhoto: Boolean ): String {
            // A random UUID name keeps copies from overwriting each other, and the extension comes
            // from isPhoto, not from the source's real type.
            val file =  if(isPhoto)  File(context.get_filePath("Photo"), UUID.randomUUID().toString() + ".png") else  File(context.get_filePath("Video"), UUID.randomUUID().toString() + ".mp4")
            try {
                val inputStream = context.contentResolver.openInputStream(Uri.parse(source))
                file.createNewFile()
                // If openInputStream returns null, the copy is skipped, but the empty file already
                // exists and its path is still returned.
                inputStream?.use { it.apply {
                    FileOutputStream(file).use { fos ->
                    val buffer = ByteArray(8192)
                    var len = this.read(buffer)
                    // read returns -1 at end of stream, so the data is copied in chunks of up to
                    // 8192 bytes until then.
                    while (len >=0){
                        fos.write(buffer, 0, len)
                        len = this.read(buffer)
                    }
                    }
                } }
                return  file.absolutePath
            }catch (ex: Exception){}
            return ""
        }
    }
}

// The app's folder for copied media of one kind (Photo, Video), created on first use.
fun Context.get_filePath(dir: String): File = File(filesDir, dir).apply { mkdirs() }

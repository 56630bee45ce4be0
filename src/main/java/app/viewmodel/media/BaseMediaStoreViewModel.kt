/*
 * Loads media data through the subclass and, after the first load, watches external media for
 * changes to trigger forced reloads until the view model is cleared.
 */
package app.viewmodel.media

import android.app.Application
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

abstract class BaseMediaStoreViewModel(application: Application) :
    BaseAndroidViewModel(application) {

    private var observer: ContentObserver? = null

    /**
     * Final, so subclasses cannot skip unregistering; nothing is done if no observer was ever
     * registered.
     */
    final override fun onCleared() {
        observer?.let { getApplication<Application>().contentResolver.unregisterContentObserver(it) }
    }

    abstract suspend fun loadData(forceRefresh: Boolean)

    /**
     * Every call launches a new load; a reload triggered by the observer goes through here too,
     * but the null check stops a second registration.
     */
    fun fetchData(forceRefresh: Boolean) {
        viewModelScope.launch {
            loadData(forceRefresh)

            // Registration happens only after loadData returns, so a change during the first load
            // is not observed.
            if (observer == null) {
                val contentResolver = getApplication<Application>().contentResolver
                val imageUri = MediaStore.Files.getContentUri("external")

                // Any change in the media store triggers a forced reload.
                observer = MediaContentObserver({ fetchData(true) }, Handler(Looper.getMainLooper()))

                // Passing true also reports changes to URIs under the external files URI.
                contentResolver.registerContentObserver(
                    imageUri,
                    true,
                    observer as ContentObserver
                )
            }
        }
    }
}

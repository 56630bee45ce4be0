/*
 * Base for application-aware view models, adding a shared coroutine exception handler.
 */
package app.viewmodel.media

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.CoroutineExceptionHandler

abstract class BaseAndroidViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The handler ignores every exception passed to it.
     */
    val handler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
    }
}

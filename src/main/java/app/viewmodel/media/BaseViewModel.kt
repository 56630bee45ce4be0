/*
 * Base view model with a coroutine exception handler that ignores every exception.
 */
package app.viewmodel.media

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler

abstract class BaseViewModel : ViewModel() {

    val handler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
    }
}

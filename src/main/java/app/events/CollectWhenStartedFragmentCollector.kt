/*
 * Works like the activity collector but is bound to the fragment's own lifecycle, not its view
 * lifecycle: after delayMillis, values reach block only while STARTED.
 */
package app.events

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

class CollectWhenStartedFragmentCollector(
    private val delayMillis: Long,
    private val flow: Flow<Any?>,
    private val fragment: Fragment,
    private val block: suspend (value: Any?) -> Unit
) {
    suspend fun collect() {
        kotlinx.coroutines.delay(delayMillis)
        flow.flowWithLifecycle(fragment.lifecycle, Lifecycle.State.STARTED).collect(block)
    }
}

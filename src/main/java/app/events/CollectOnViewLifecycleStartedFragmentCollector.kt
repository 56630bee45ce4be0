/*
 * Waits delayMillis, then runs block each time the fragment's view lifecycle reaches STARTED;
 * repeatOnLifecycle cancels that run on STOPPED and suspends until the view lifecycle is
 * destroyed.
 */
package app.events

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class CollectOnViewLifecycleStartedFragmentCollector(
    private val delayMillis: Long,
    private val block: CoroutineScope.() -> Unit,
    private val fragment: Fragment
) {
    suspend fun collect() {
        kotlinx.coroutines.delay(delayMillis)
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            block(this)
        }
    }
}

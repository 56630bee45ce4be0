/*
 * Waits delayMillis, then collects flow only while the activity is at least STARTED, passing each
 * value to block; flowWithLifecycle stops upstream collection below STARTED and restarts it on
 * return.
 */
package app.events

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

class CollectWhenStartedActivityCollector(
    private val delayMillis: Long,
    private val flow: Flow<Any?>,
    private val activity: AppCompatActivity,
    private val block: suspend (value: Any?) -> Unit
) {
    suspend fun collect() {
        kotlinx.coroutines.delay(delayMillis)
        flow.flowWithLifecycle(activity.lifecycle, Lifecycle.State.STARTED).collect(block)
    }
}

/*
 * Launches the lifecycle-bound collectors with zero delay, and sends to a channel from the view
 * model's scope; an unchecked cast erases T to Any? so one collector class serves every flow type.
 */
package app.events

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

fun <T> AppCompatActivity.collectWhenStarted(
    flow: Flow<T>,
    block: suspend (value: T) -> Unit
) {
    lifecycleScope.launch {
        CollectWhenStartedActivityCollector(
            0,
            flow,
            this@collectWhenStarted,
            block as suspend (value: Any?) -> Unit
        ).collect()
    }
}

fun <T> Fragment.collectWhenStarted(
    flow: Flow<T>,
    block: suspend (value: T) -> Unit
) {
    // Uses the fragment's lifecycleScope, so collection survives view recreation and ends only
    // when the fragment itself is destroyed.
    with(lifecycleScope) {
        launch {
            CollectWhenStartedFragmentCollector(
                0,
                flow,
                this@collectWhenStarted,
                block as suspend (value: Any?) -> Unit
            ).collect()
        }
    }
}


fun Fragment.collectOnViewLifecycleStarted(
    block: CoroutineScope.() -> Unit
) {
    viewLifecycleOwner.lifecycleScope.launch {
        CollectOnViewLifecycleStartedFragmentCollector(0, block, this@collectOnViewLifecycleStarted).collect()
    }
}

fun <T> ViewModel.sendToChannel(channel: SendChannel<T>, element: T) {
    // Launching means the caller never suspends, even if send waits for channel capacity.
    viewModelScope.launch {
        channel.send(element)
    }
}

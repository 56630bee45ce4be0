/*
 * Emits the first selected time slot, or null if none is selected; a selected slot with id 0 is
 * emitted with its name uppercased.
 */
package app.repository

import app.content.Timer2
import kotlinx.coroutines.flow.FlowCollector

class TimeSelectedFlow(
    private val timeSlots: List<Timer2>
) {
    suspend fun collectTo(collector: FlowCollector<Timer2?>) {
        val selected = timeSlots.find { it.selected }
        if (selected != null && selected.id == 0) {
            val name = selected.name.uppercase()
            collector.emit(selected.withName(name))
        } else {
            collector.emit(selected)
        }
    }
}

/*
 * Emits the first timer marked selected, or null if there is none; when that timer has id 0, its
 * name is emitted uppercased.
 */
package app.repository

import app.content.Timer2
import kotlinx.coroutines.flow.flow

class OverviewSelectedTimeCollector( private val times: List<Timer2>) {
    operator fun invoke() = flow {
        val selectedTime = times.firstOrNull { it.selected }
        if(selectedTime != null && selectedTime.id == 0) emit(selectedTime.withName(selectedTime.name.uppercase()))
        else emit(selectedTime)
    }


}

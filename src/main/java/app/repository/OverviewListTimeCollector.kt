/*
 * Reads the timer labels from R.array.timer and emits them once as a list of Timer2. Each entry's
 * id is its position, its seconds come from a fixed table, and the entry matching the given
 * selection is marked selected, with id 0 as the default.
 */
package app.repository

import android.content.Context
import app.content.Timer2
import com.syderex.lorrovia.R
import kotlinx.coroutines.flow.flow

class OverviewListTimeCollector(private val context: Context,
                                private val selectedTime: Timer2?
) {

    operator fun invoke() = flow {
        val timesResult =  mutableListOf<Timer2>()
        val values = context.resources.getStringArray(R.array.timer)

        // The last entry is the custom timer; its length comes from the selected time.
        val timerValues: List<Int>? = mutableListOf(0, 5, 15, 30, 60, 180, if(selectedTime?.id == 6) selectedTime.seconds else 0)
        values.forEach {
            var name = it
            // indexOf returns the first match, so duplicate labels would share one id and one
            // seconds value.
            val id = values.indexOf(it)
            if(id == 6 && selectedTime !=null && selectedTime.id == 6 && selectedTime.seconds != 0){
                name = selectedTime.name
            }
            // The id indexes the seven-value table, so, for example, id 3 gets 30 seconds.
            val seconds =  timerValues?.get(id) ?: 0
            val selected = if (selectedTime != null) {
                // A selection with zero seconds falls back to entry 0, so a custom id 6 with 0
                // seconds selects id 0.
                if(selectedTime.seconds == 0) id == 0 else id == selectedTime.id
            } else {
                id == 0
            }
            timesResult += (Timer2(id = id, seconds = seconds, name =  name, selected =  selected))
        }
        emit(timesResult)
    }

}

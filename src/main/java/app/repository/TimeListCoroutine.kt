/*
 * Builds the timer option list from the string array resource, pairing each title with a fixed
 * duration and marking the entry selected by the given timer.
 */
package app.repository

import android.content.Context
import app.R
import app.content.Timer
import kotlinx.coroutines.flow.flow

fun getListTime(
    context: Context,
    time: Timer?
) = flow {
    val list = ArrayList<Timer>()

    val titles = context.resources.getStringArray(R.array.timer)
    // Entry 6 holds a custom duration, taken from the timer's seconds only when its id is 6.
    val titleTimes = intArrayOf(
        0,
        5,
        15,
        30,
        60,
        180,
        time?.let {
            if (it.id == 6) {
                it.seconds
            } else 0
        } ?: 0
    )

    titles.forEach { s ->
        val index = titles.indexOf(s)
        var title = s
        if (index == 6 && time?.id == 6 && time.seconds != 0) {
            title = time.name
        }
        list.add(
            Timer(
                index,
                titleTimes[index],
                title,
                if (time == null || time.seconds != 0) {
                    index == (time?.id ?: 0)
                } else index == 0
            )
        )
    }
    emit(list)
}

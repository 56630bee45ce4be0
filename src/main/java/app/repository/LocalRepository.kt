package app.repository

import android.content.Context
import app.content.FakeContact
import app.content.Timer2
import com.syderex.lorrovia.data.local.AppDatabase
import kotlinx.coroutines.flow.flow

/**
 * The Overview screen's repository: one contact, its initial and the timer choices.
 */
class LocalRepository( appDb: AppDatabase) {
    /**
     * This is the same soundDao that ContactRepository reads.
     */
    val contactDao = appDb.soundDao

    fun getContactInfo(contact: FakeContact) = flow { FirstCharCollector(contact)(this) }

    fun getTimeOptions(context: Context, selected: Timer2?) = OverviewListTimeCollector(context, selected)()

    fun getSelectedOption(list: List<Timer2>) = OverviewSelectedTimeCollector(list)()
}

/*
 * Emits the contact name's first character, uppercased with Locale.ROOT, only when avatar is empty
 * and name is not; otherwise an empty string.
 */
package app.repository

import app.content.FakeContact
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

class FirstCharCollector(private val item: FakeContact) {
    suspend operator fun invoke(collector: FlowCollector<String>) {
        val result = if (item.avatar.isEmpty() && item.name.isNotEmpty()) {
            item.name[0].toString().uppercase(Locale.ROOT)
        } else {
            ""
        }
        collector.emit(result)
    }
}

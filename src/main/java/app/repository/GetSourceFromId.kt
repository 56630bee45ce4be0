/*
 * Streams a contact from the DAO as UI states, first refreshing its source over the network when
 * the contact is famous and its source is empty or isStale says so. During the refresh the stored
 * row is relayed as CrackedState. Afterwards the row is relayed as Success, or as Error with the
 * thrown cause.
 */
package app.repository

import app.content.FakeContact
import app.content.FamousSourceResponse
import app.state.UiState
import app.util.decodeResponse
import app.util.isStale
import com.google.gson.Gson
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import java.util.Locale

fun SoundRepositoryBase.getSourceFromId(contactId: String): Flow<UiState<FakeContact?>> =
    channelFlow {
        // A single snapshot picks the branch, so later changes to the row never switch paths.
        val contact = dao.getById(contactId).first()
        if (contact.isFamous && (contact.source.isEmpty() || isStale(contact.source))) {
            // Emit the stored contact while the source is being fetched
            val job =
                launch {
                    dao.getById(contactId).collect {
                        send(UiState.CrackedState(it))
                    }
                }
            try {
                val link = manager.uuidFlow.first()
                val r =
                    apiService.fetchSource(
                        link,
                        Locale.getDefault().country.lowercase(),
                        contactId,
                    ).data?.let { decodeResponse(context, it) }

                r?.let {
                    // Only the part up to the first closing brace is parsed
                    val data =
                        Gson().fromJson(
                            it.substring(0, it.indexOf("}") + 1),
                            FamousSourceResponse::class.java,
                        )

                    val targetContact =
                        contact.copy(
                            source = data.source,
                        )

                    // Storing the copy makes the DAO flows emit the updated row; when r is null
                    // nothing is stored, and the existing row is still reported as Success.
                    dao.insertContact(targetContact)
                }

                // Cancelling the relay first stops CrackedState emissions before any Success
                // emissions start.
                job.cancel()
                dao.getById(contactId).collect {
                    send(UiState.Success(it))
                }
            } catch (e: Throwable) {
                job.cancel()
                dao.getById(contactId).collect {
                    send(UiState.Error(it, e))
                }
            }
        } else {
            dao.getById(contactId).collect {
                send(UiState.Success(it))
            }
        }
    }

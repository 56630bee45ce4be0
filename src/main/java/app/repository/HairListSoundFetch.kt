/*
 * Loads one asset's tool items off the main thread and emits that list once.
 */
package app.repository

import android.content.Context
import app.content.HairSound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<List<HairSound>>.fetchListSound(
    repository: ToolAssetsRepository,
    context: Context,
    assetId: Int
) {
    // The load runs on IO; emitting happens afterwards in the collector's own context.
    val sounds = withContext(Dispatchers.IO) {
        repository.loadToolItems(context, assetId)
    }
    emit(sounds)
}

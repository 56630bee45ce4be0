package app.repository

import android.content.Context
import app.content.PrankSound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<List<PrankSound>>.fetchListSound(
    repository: HairPrankRepository,
    context: Context,
    assetId: Int
) {
    // Loading runs on the IO dispatcher; emit stays in the collector's context.
    val sounds = withContext(Dispatchers.IO) {
        repository.loadToolItems(context, assetId)
    }
    emit(sounds)
}

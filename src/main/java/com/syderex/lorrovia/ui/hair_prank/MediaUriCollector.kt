/*
 * Turns each non-empty source name from the view model into an asset URI and hands it to the
 * fragment's media player as a new item.
 */
package com.syderex.lorrovia.ui.hair_prank

import androidx.core.net.toUri
import kotlinx.coroutines.flow.FlowCollector
import com.google.android.exoplayer2.MediaItem

class MediaUriCollector(private val instance: HairPrankFragment) {

    suspend fun collect() {
        instance.viewModel.sourceFlow.collect(MediaUriEmitter(instance))
    }

    class MediaUriEmitter(private val instance: HairPrankFragment) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            with(instance) {
                if (value.isNotEmpty()) {
                    val parsedUri = "asset:///$value".toUri()
                    mediaPlayerUtility.setMedia(MediaItem.fromUri(parsedUri), null)
                }
            }
        }

    }
}

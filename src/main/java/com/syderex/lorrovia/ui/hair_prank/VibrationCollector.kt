/*
 * Keeps the fragment's vibrator in step with the repository's settings flag: the system Vibrator
 * is fetched only when the flag is true and the fragment has a context, otherwise the field is set
 * to null.
 */
package com.syderex.lorrovia.ui.hair_prank

import android.os.Vibrator
import androidx.core.content.getSystemService
import kotlinx.coroutines.flow.FlowCollector

class VibrationCollector(private val instance: HairPrankFragment) {

    suspend fun collect() {
        instance.viewModel.repositoryFlow.collect(VibrationEmitter(instance))
    }

    class VibrationEmitter(private val instance: HairPrankFragment) : FlowCollector<Boolean?> {
        override suspend fun emit(value: Boolean?) {
            with(instance) {
                // A null flag counts as off, the same as false.
                vibrator = if (value == true && context != null) {
                    context?.getSystemService<Vibrator>()
                } else {
                    null
                }
            }
        }

    }
}

package com.syderex.lorrovia.ui.hair_prank

import app.events.sendToChannel
import androidx.core.os.bundleOf
import com.syderex.lorrovia.R

/**
 * Clears the camera state and sends a stop event when invoked with false; with true (never ask
 * again) it opens the camera-permission dialog.
 */
class OnFlagClearedLambda(
    private val fragment: HairPrankFragment
) : (Boolean) -> Unit {
    override fun invoke(isDecline: Boolean) {
        // False clears the camera state and sends StopEvent. True opens the permission dialog.
        if (!isDecline) {
            with(fragment.viewModel) {
                cameraState.value = false
                sendToChannel(events, HairPrankViewModel.UiEvent.StopEvent)
            }
        } else {
            fragment.navigateTo(R.id.cameraPermissionDialog, bundleOf("permission" to true))
        }
    }
}

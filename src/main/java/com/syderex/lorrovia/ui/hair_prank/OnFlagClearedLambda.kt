package com.syderex.lorrovia.ui.hair_prank

import events.sendToChannel

/**
 * Clears the camera state and sends a stop event when invoked with false.
 */
class OnFlagClearedLambda(
    private val fragment: HairPrankFragment
) : (Boolean) -> Unit {
    override fun invoke(isDecline: Boolean) {
        // Only false clears the camera state and sends StopEvent. True does nothing.
        if (!isDecline) {
            with(fragment.viewModel) {
                _cameraState.value = false
                sendToChannel(_eventFlow, HairPrankViewModel.UiEvent.StopEvent)
            }
        }
    }
}

package com.syderex.lorrovia.ui.hair_prank

/**
 * Callback run once the camera permission is granted: switches the camera on and binds it.
 */
class ResetPlaybackLambda(
    private val fragment: HairPrankFragment
) : () -> Unit {
    /**
     * This is the first callback given to requestPermissions. setCamera(false) turns the camera on
     * without the saved flag and sends PlayEvent.
     */
    override fun invoke() {
        fragment.viewModel.setCamera(false)
    }
}

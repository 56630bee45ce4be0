package com.syderex.lorrovia.ui.hair_prank

/**
 * Callback that switches the view model's camera flag off.
 */
class ResetPlaybackLambda(
    private val fragment: HairPrankFragment
) : () -> Unit {
    /**
     * This is the first callback given to requestPermissions, and it only clears the camera flag.
     */
    override fun invoke() {
        fragment.viewModel.setCamera(false)
    }
}

/*
 * Permission-grant callback that starts the camera through the view model.
 */
package com.syderex.lorrovia.ui.laser

class StartCameraAction(private val fragment: LaserFragment) : () -> Unit {
    override fun invoke() = fragment.viewModel.startCamera()
}

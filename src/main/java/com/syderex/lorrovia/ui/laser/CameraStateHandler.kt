package com.syderex.lorrovia.ui.laser

import events.sendToChannel
import kotlinx.coroutines.flow.update

class CameraStateHandler(private val fragment: LaserFragment) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        // A grant does nothing here; denial clears isRunning and sends the fragment back to the
        // main screen.
        if (!isGranted) {
            fragment.viewModel.let { viewModel ->
                viewModel.isRunning.update { false }
                viewModel.sendToChannel(viewModel.events, LaserViewModel.LaserEvent.NavigateBack)
            }
        }
    }
}

/*
 * Holds a rendezvous channel of splash events and exposes it as a flow, where each sent event
 * reaches only one collector.
 */
package com.syderex.lorrovia.ui.splash

import app.viewmodel.media.BaseViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class SplashViewModel : BaseViewModel() {

    sealed class SplashScreenEvent {
        object SplashProceed : SplashScreenEvent()
    }

    val events = Channel<SplashScreenEvent>()

    val eventFlow: Flow<SplashScreenEvent> = events.receiveAsFlow()

}

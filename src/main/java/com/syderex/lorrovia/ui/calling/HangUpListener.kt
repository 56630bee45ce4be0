/*
 * When the ad flow completes, stops the timer, ringtone and vibration, then navigates up if this
 * fragment is current.
 */
package com.syderex.lorrovia.ui.calling

import app.ads.AdManager

class HangUpListener(private val function: CallingFragment) :
    AdManager.AdCompletionListener {
    override fun onContinue() {
        with(function.binding!!) {
            timerView.stop()
            function.ringtone?.stop()
            function.vibrator?.cancel()
            function.navigateUpIfCurrent()
        }
    }
}

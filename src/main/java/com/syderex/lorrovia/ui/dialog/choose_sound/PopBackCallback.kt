/*
 * Continuation passed to AdManager, calling runAtDestination with this dialog and the
 * chooseSoundDialog destination id.
 */
package com.syderex.lorrovia.ui.dialog.choose_sound

import app.ads.AdManager
import com.syderex.lorrovia.R
import app.ui.base.BaseBindingDialogFragment.Companion.runAtDestination

class PopBackCallback(private val dialog: ChooseSoundDialog) : AdManager.AdCompletionListener {
    override fun onContinue() {
        runAtDestination(dialog, R.id.chooseSoundDialog)
    }
}

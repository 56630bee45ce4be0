/*
 * Listens for consent form dismissals and requests a fresh consent form load each time, using the
 * activity as context and a FormLoadFailureListener for load errors.
 */
package com.syderex.lorrovia.ui.activity

import androidx.camera.camera2.interop.e_2
import callbacks.FormLoadFailureListener
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class ConsentFormDismissListener(private val activity: MainActivity) : ConsentForm.OnConsentFormDismissedListener {
    /**
     * The form is reloaded after every dismissal, with or without a formError.
     */
    override fun onConsentFormDismissed(formError: FormError?) {
        with(activity) {
            // Inside with, this is the activity, so it serves as both the context and the argument
            // to e_2.
            UserMessagingPlatform.loadConsentForm(this, e_2(this, 4), FormLoadFailureListener(4))
        }
    }
}

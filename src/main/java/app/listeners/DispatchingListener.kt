/*
 * Consent-information update failure callback with an empty body, so the FormError is neither
 * logged nor retried.
 */
package app.listeners

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/** A failed consent-information update leaves the consent state as it was. */
class DispatchingListener(val kind: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError) {
    }
}

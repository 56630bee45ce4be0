/*
 * Consent-form load failure callback with an empty body, so the FormError is neither logged nor
 * retried.
 */
package callbacks

import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/** A consent form that fails to load is not shown; nothing else happens. */
class FormLoadFailureListener(val kind: Int) : UserMessagingPlatform.OnConsentFormLoadFailureListener {
    override fun onConsentFormLoadFailure(formError: FormError) {
    }
}

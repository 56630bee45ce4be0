package androidx.camera.camera2.interop

import com.syderex.lorrovia.ui.activity.MainActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform

/** Consent-form load callback of this R8 dispatcher, the one branch (4) the app reaches. */
public class e_2(
  val target: Any?,
  val kind: Int,
) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {
  override fun onConsentFormLoadSuccess(form: ConsentForm) {
    val activity = target as MainActivity
    // The form is stored before the status check, so it is kept even when it is not shown.
    activity.consentForm = form
    // 2 means consent is required.
    if (activity.consentInformation?.consentStatus == 2) {
      form.show(activity, com.syderex.lorrovia.ui.activity.ConsentFormDismissListener(activity))
    }
  }
}

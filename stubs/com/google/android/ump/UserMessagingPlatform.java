// Stand-in for Google UMP (consent) com.google.android.ump.UserMessagingPlatform: consent is never required
// and no form is available, so loadConsentForm reports a failure.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final ConsentInformation INFO = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            // Ignores activity and params and never calls onFailure, while the SDK asks its server
            // and reports failures.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (onSuccess != null) onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        /** ConsentStatus.NOT_REQUIRED of the real SDK. */
        @Override public int getConsentStatus() { return 1; }

        @Override public boolean isConsentFormAvailable() { return false; }
    };

    private UserMessagingPlatform() {}

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) { return INFO; }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onFailure != null) onFailure.onConsentFormLoadFailure(new FormError(3, "No available form."));
        });
    }
}

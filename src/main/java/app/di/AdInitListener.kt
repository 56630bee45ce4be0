package app.di

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * Registered where an init callback is required. The status is ignored.
 */
class AdInitListener:OnInitializationCompleteListener {
    // Nothing to do once the ads SDK has finished initializing.
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
    }
}

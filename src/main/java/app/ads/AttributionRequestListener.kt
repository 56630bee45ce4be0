/*
 * Receives AppsFlyer event-logging results and ignores both success and errors.
 */
package app.ads

import com.appsflyer.attribution.AppsFlyerRequestListener

class AttributionRequestListener : AppsFlyerRequestListener {
    override fun onSuccess() {

    }

    override fun onError(code: Int, s: String) {

    }
}

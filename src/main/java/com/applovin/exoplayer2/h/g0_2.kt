/*
 * Holds four untyped arguments and an integer kind, and on run() casts those arguments to the
 * types one branch needs and forwards them to a single call, so one Runnable class can carry many
 * different deferred calls. The kind is fixed at construction: kinds 0 to 4 each have a branch,
 * and any other value, including a negative one, falls to the last branch. Most branches use
 * nullable casts, so null arguments are passed on to the target unchanged. Kind 2 is the only
 * branch with logic of its own: it predicts an event type for a clicked view and records the
 * result.
 */
package com.applovin.exoplayer2.h

import android.content.Context
import android.view.ViewGroup

import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.c5_2
import com.inmobi.media.sc
import com.inmobi.media.tc_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo

import features.FeatureExtractor
import models.ModelRunner
import sdk.SdkState
import suggestions.ClickPredictor
import suggestions.PredictionHistory

import java.util.Locale

import org.json.JSONObject

// Runs one of several deferred calls, selected by kind.
class g0_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val a: Int
) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                q_2.a_2.a(
                    b as q_2.a_2?,
                    c as q_2?,
                    d as j_2?,
                    e as m_2?
                )
            }
            1 -> {
                val adView = b as com.applovin.impl.adview.q_2?
                val container = c as ViewGroup?
                com.applovin.impl.adview.q_2.a(
                    adView,
                    d as Context?,
                    e as AppLovinFullscreenAdViewObserver?,
                    container
                )
            }
            2 -> {
                // These casts sit outside the try block below, so a null or mistyped argument
                // makes run() throw instead of being silently ignored.
                val viewData = b as JSONObject
                val buttonText = c as String
                val listener = d as ClickPredictor
                val pathID = e as String
                try {
                    val applicationContext = SdkState.getApplicationContext()
                    // The name starts empty, so any exception in the lookup below, including one
                    // thrown by the first call in that try, leaves an empty name that is still
                    // lowercased and used for feature extraction.
                    var packageName = ""
                    try {
                        com.facebook.internal.g0_2.e()
                        // A non-null SdkState.appName wins. Otherwise the app label is read, using
                        // nonLocalizedLabel when labelRes is 0 and the string resource otherwise.
                        packageName = SdkState.appName ?: run {
                            val applicationInfo = applicationContext.applicationInfo
                            val stringId = applicationInfo.labelRes
                            if (stringId == 0)
                                applicationInfo.nonLocalizedLabel.toString()
                            else
                                applicationContext.getString(stringId)
                        }
                    } catch (ex: Exception) {
                        // falls back to an empty name
                    }
                    // Lowercasing uses the device's default locale, so the same label can give
                    // different strings on devices set to different locales.
                    packageName = packageName.lowercase(Locale.getDefault())
                    val event = FeatureExtractor.extractDense(packageName, viewData)
                    val maskedParameters = FeatureExtractor.extractText(buttonText, listener.screenName, packageName)
                    // When dense extraction returns null, no prediction runs and nothing is
                    // recorded in PredictionHistory.
                    if (event != null) {
                        val eventInfer =
                            ModelRunner.predict(
                                ModelRunner.Model.MTML_APP_EVENT_PREDICTION,
                                arrayOf(event),
                                arrayOf(maskedParameters)
                            )
                        if (eventInfer != null) {
                            // Only the first entry of the result is used, matching the single
                            // event passed in. The entry is recorded under pathID before the check
                            // below, so "other" is still recorded but never processed.
                            val eventType = eventInfer[0]
                            PredictionHistory.add(pathID, eventType)
                            if (eventType != "other") {
                                ClickPredictor.Processor.processPrediction(
                                    eventType,
                                    buttonText,
                                    event
                                )
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // prediction failures are ignored
                }
            }
            3 -> {
                sc.b(
                    b as com.inmobi.media.d_2?,
                    c as AdConfig?,
                    d as tc_2?,
                    e as c5_2?
                )
            }
            4 -> {
                InMobiSdk.a(
                    b as Context?,
                    c as SdkInitializationListener?,
                    d as String?,
                    e as JSONObject?
                )
            }
            else -> {
                LevelPlayNativeAd.f(
                    b as LevelPlayNativeAd?,
                    c as AdapterNativeAdData?,
                    d as AdapterNativeAdViewBinder?,
                    e as AdInfo?
                )
            }
        }
    }
}

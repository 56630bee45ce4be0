/*
 * Fills a NativeAdView with each loaded native ad. The holder and the view arrive untyped and are
 * cast back on load, so callers must pass a Ref.ObjectRef<NativeAd?> and a NativeAdView or the
 * cast fails. The held ad is swapped for the new one, the asset views are found by id and then
 * filled or hidden, and the ad is registered with the view last.
 */
package app.ui

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.syderex.lorrovia.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlin.jvm.internal.Ref

/**
 * The native-ad callback of the banner binding (kind 0). The R8 dispatcher's other kinds, which
 * called AppLovin-ExoPlayer internals, are dropped.
 */
class NativeAdListener(private val adRef: Any?, private val adView: Any?, private val kind: Int, private val extra: Any?) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val currentNativeAd: Ref.ObjectRef<NativeAd?> = adRef as Ref.ObjectRef<NativeAd?>
        val view: NativeAdView = adView as NativeAdView
        // Handle the native ad.
        if (currentNativeAd.element != null) {
            currentNativeAd.element?.destroy()
        }
        currentNativeAd.element = nativeAd

        //Set adNative
        view.mediaView = view.findViewById(R.id.ad_media)
        view.headlineView = view.findViewById(R.id.ad_headline)
        view.bodyView = view.findViewById(R.id.ad_body)
        view.callToActionView = view.findViewById(R.id.ad_call_to_action)
        view.iconView = view.findViewById(R.id.ad_app_icon)

        (view.headlineView as? TextView)?.text = nativeAd.headline
        // Media content is set only when the ad carries it.
        nativeAd.mediaContent?.let { view.mediaView?.setMediaContent(it) }

        // A missing body or call to action uses INVISIBLE so the slot keeps its space and the
        // layout does not shift; a missing icon uses GONE instead.
        if (nativeAd.body == null) {
            view.bodyView?.visibility = (View.INVISIBLE)
        } else {
            view.bodyView?.visibility = (View.VISIBLE)
            (view.bodyView as? TextView)?.text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            view.callToActionView?.visibility = (View.INVISIBLE)
        } else {
            view.callToActionView?.visibility = (View.VISIBLE)
            (view.callToActionView as? Button)?.text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            view.iconView?.visibility = (View.GONE)
        } else {
            (view.iconView as? ImageView)?.setImageDrawable(nativeAd.icon?.drawable)
            view.iconView?.visibility = (View.VISIBLE)
        }

        // Assigned only after the asset views are set and filled, so the ads SDK can register them
        // with this ad.
        view.nativeAd = nativeAd

        // Get the video controller for the ad.
        val vc = nativeAd.mediaContent?.videoController

        // Video callbacks are attached only when the ad's media carries video.
        if (vc?.hasVideoContent() == true) {
            vc.videoLifecycleCallbacks = VideoLifecycleListener()
        }
    }
}

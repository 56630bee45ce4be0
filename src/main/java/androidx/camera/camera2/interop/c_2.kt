package androidx.camera.camera2.interop

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.DeferrableSurface
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.fragment.app.FragmentKt
import androidx.fragment.app.FragmentResultListener

import com.syderex.lorrovia.ui.dialog.media.MediaDialog
import com.syderex.lorrovia.ui.dialog.media.MediaViewModel
import com.syderex.lorrovia.widgets.gif.GifView
import com.syderex.lorrovia.widgets.wheel.WheelSecondPicker
import com.applovin.exoplayer2.c.i_2
import com.applovin.impl.sdk.j_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import k5.k_2

import o5.h_2
import o5.p_2

import t7.d_2

import assetpack.y0_2

import y4.y_2

import z3.d1_2

/**
 * Shared callback implementation; [a] selects which action runs on the captured value [b].
 */
@Suppress("UNCHECKED_CAST")
class c_2(@JvmField val b: Any?, @JvmField val a: Int) : CallbackToFutureAdapter.Resolver<Any?>,
    InputConnectionCompat.OnCommitContentListener, FragmentResultListener, ActivityResultCallback<Any?>,
    GifView.Listener, MaxAdRevenueListener, WheelSecondPicker.Listener, com.applovin.exoplayer2.e.a_2.d_2,
    i_2.a_2, j_2.a_2, w3.b.a_2, p_2.a_2, h_2, y_2.a_2,
    d4.h_2.a_2, l8.a_2.a_3<o7.a_2>, SuccessContinuation<Any?, Any?> {

    /**
     * Here b holds the exception, and the argument is the target it is passed to.
     */
    override fun accept(o: Any?) {
        val exception = b as Exception
        (o as com.google.android.exoplayer2.drm.e_2.a_2).e(exception)
    }

    /**
     * Only 0 and 1 are matched; any other value of a resolves through DeferrableSurface.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
       return when(a){
            0 -> {
                Camera2CameraControl.h(b as Camera2CameraControl, completer)
            }
            1 -> {
                CameraRepository.a(b as CameraRepository, completer)
            }
            else -> {
                DeferrableSurface.b(b as DeferrableSurface, completer)
            }
        }
    }

    override fun b(provider: l8.b<o7.a_2>) {
        val registrar = b as r7.a_2
        val logger = a1.a_2.h
        logger.k("AnalyticsConnector now available.")
        val connector = provider.get()
        val eventLogger = t7.e_2(connector)
        val listener = r7.b()
        // Registration is tried under the "clx" origin first, then under "crash". A null handle
        // means that origin refused the listener.
        var handle = connector.g("clx", listener)
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
            }
            handle = connector.g("crash", listener)
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null)
            }
        }
        if (handle != null) {
            logger.k("Registered Firebase Analytics listener.")
            val handler = d_2()
            val timedLogger = t7.c_2(
                eventLogger,
                TimeUnit.MILLISECONDS
            )
            // The lock on registrar is held while items buffered in c are replayed into the
            // handler and the fields are swapped. Concurrent users of the lock wait, so no item
            // falls between the replay and the swap.
            synchronized(registrar) {
                for (item in registrar.c as ArrayList<u7.a_2>) {
                    handler.a(item)
                }
                listener.b = handler
                listener.a = timedLogger
                registrar.b = handler
                registrar.a = timedLogger
            }
        } else {
            // This message is logged only when both origins returned null.
            logger.r("Could not register Firebase Analytics listener; a listener is already registered.", null)
        }
    }

    override fun execute(): Any? {
        (b as u3.h_2).i.e()
        return null
    }

    /**
     * The value 14 passes b as a DRM session listener; any other value treats b as a list of cues.
     */
    override fun invoke(o: Any?) {
       when(a){
            14 -> {
                val drmSessionEventListener = b as k_2
                (o as d1_2.c_2).y(drmSessionEventListener)
            }
            else -> {
               val list = b as List<q6.a_2>
                (o as d1_2.c_2).onCues(list)
            }
        }
    }

    override fun onActivityResult(p0: Any?) {
        when(a){
            5 -> {
                val dialog = b as MediaDialog
                val map = p0 as Map<*, *>
                var allGranted = true
                var canShowRationale = true
                for (entry in map.entries) {
                    // A denial counts unless the key is WRITE_EXTERNAL_STORAGE and y0_2.A(29) is
                    // true; that denial is ignored. An empty map counts as all granted.
                    if (!(entry.value as Boolean)
                        && (entry.key != "android.permission.WRITE_EXTERNAL_STORAGE" || !y0_2.A(29))) {
                        // Once one denied permission reports no rationale, later keys are not
                        // checked and the flag stays false.
                        if (canShowRationale) {
                            canShowRationale = dialog.shouldShowRequestPermissionRationale(entry.key as String)
                        }
                        allGranted = false
                    }
                }
                // A denial that can still show a rationale sends no event here.
                if (allGranted) {
                    val model = dialog.viewModel
                    b1.l_2.c(model, model.events, MediaViewModel.Event.PermissionsGranted)
                } else if (!canShowRationale) {
                    val model = dialog.viewModel
                    b1.l_2.c(model, model.events, MediaViewModel.Event.PermissionsPermanentlyDenied)
                }
            }
            else -> {
                val fragment = b as w0.c_2
                val map = p0 as Map<*, *>
                var allGranted = true
                var canShowRationale = true

                for (entry in map.entries) {
                    if (!(entry.value as Boolean)
                        && (entry.key != "android.permission.WRITE_EXTERNAL_STORAGE" || !y0_2.A(29))) {
                        if (canShowRationale) {
                            canShowRationale = fragment.shouldShowRequestPermissionRationale(entry.key as String)
                        }
                        allGranted = false
                    }
                }

                // Unlike the dialog branch, a denial always calls c, passing whether a rationale
                // can still be shown.
                if (allGranted) {
                    fragment.b_4?.invoke()
                } else {
                    fragment.c?.invoke(canShowRationale)
                }

            }
        }
    }

    /**
     * Revenue is logged as "ad_impression_abi" with the currency fixed to "USD", whatever the ad
     * network reported.
     */
    override fun onAdRevenuePaid(maxAd: MaxAd) {
        val activity = b as Activity
        val revenue: Double = maxAd.getRevenue()
        val instance = FirebaseAnalytics.getInstance(activity)
        val bundle = Bundle()
        bundle.putString("ad_platform", "appLovin")
        bundle.putString("ad_source", maxAd.getNetworkName())
        bundle.putString("ad_format", maxAd.getFormat().getLabel())
        bundle.putString("ad_unit_name", maxAd.getAdUnitId())
        bundle.putDouble("value", revenue)
        // The currency is a constant; value is whatever getRevenue() returned.
        bundle.putString("currency", "USD")
        instance.a(bundle, "ad_impression_abi")
    }

    override fun onBlackViewDetected(view: View?) {
        com.applovin.impl.adview.activity.b.a_2.h(b as com.applovin.impl.adview.activity.b.a_2, view)
    }

    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat?,
        i: Int,
        bundle: Bundle?
    ): Boolean {
        return InputConnectionCompat.a(b as View, inputContentInfo,i,bundle)
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        FragmentKt.a(b as (String, Bundle) -> Unit, requestKey, result)
    }

    override fun releaseOutputBuffer(outputBuffer: i_2) {
        com.applovin.exoplayer2.i.c_2.a(
            b as com.applovin.exoplayer2.i.c_2,
            outputBuffer as com.applovin.exoplayer2.i.k_2
        )
    }

    /**
     * The value 20 starts a combined task; any other value wraps b in an already completed task.
     */
    override fun then(task: Any?): Task<Any?> {
       return when(a){
            20 -> {
                val remoteConfig = b as s8.b

                val activatedTask = remoteConfig.d.b()
                val defaultsTask = remoteConfig.e.b()

                // whenAllComplete finishes even when either task fails, so the continuation on
                // remoteConfig.c always runs and must check both results.
                Tasks.whenAllComplete(activatedTask, defaultsTask).continueWithTask(remoteConfig.c,
                    com.applovin.exoplayer2.a.j_2(remoteConfig, activatedTask, defaultsTask)
                ) as Task<Any?>
            }
            else -> {
                val fetchResponse = b as com.google.firebase.remoteconfig.internal.a_2.a_3
                Tasks.forResult(fetchResponse)
            }
        }
    }

    override fun timeUsToTargetTime(j: Long): Long {
        // The conversion is delegated to b; the timestamp j is passed through unchanged.
        return (b as com.applovin.exoplayer2.e.p_2).an(j)
    }
}

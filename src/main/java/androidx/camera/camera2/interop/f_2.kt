/*
 * Packs many unrelated deferred jobs into one Runnable: the constructor stores a task number and
 * two untyped arguments, and run() switches on the number, casts both arguments to the types that
 * job expects, and calls into camera, window, ad, analytics, indexing, DRM and media-period code.
 * A number paired with the wrong argument types is not caught when the object is built; it fails
 * with ClassCastException only when run() executes. Several jobs have full bodies here, such as
 * binding a back-camera preview to a fragment, recording which kit classes are on the classpath,
 * and matching text typed into a field against field rules before storing the results. Any number
 * without its own branch, negative ones included, goes to the render-info listener branch at the
 * end.
 */
package androidx.camera.camera2.interop

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.media.g_2
import android.util.Log
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.Observable
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo

import app.ads.AdManager

import app.binding.HairPrankBindingBase
import app.binding.LaserBinding

import callbacks.InsertCallback

import com.syderex.lorrovia.ui.hair_prank.HairPrankFragment
import com.syderex.lorrovia.ui.laser.LaserFragment
import com.applovin.exoplayer2.runnables.n_2
import com.applovin.impl.adview.q_2
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener
import com.applovin.impl.sdk.utils.m_2
import com.applovin.impl.sdk.utils.u_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapters.NimbusMediationAdapter
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinSdkUtils
import com.facebook.appevents.t_2
import com.facebook.internal.f0_2

import formats.TrackFormat

import futures.PendingFuture

import indexing.IndexingScheduler

import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern

import kotlin.jvm.internal.i0_2

import period.LoadingPeriod
import period.SourceInfoListener

import rendering.RenderInfo
import rendering.RenderListener

import sdk.SdkEnvironment

import seeking.SeekInfo

import stats.CounterSet

import suggestions.FieldRule
import suggestions.TextInputTracker

import views.ViewTreeUtils

/**
 * Runs one of several deferred tasks, selected by [taskId], on the two given arguments.
 */
class f_2(@JvmField val taskId: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    /**
     * Runs the job chosen by taskId once per call; every branch casts first and second itself, so
     * a caller must build the object with the pair of types that branch expects.
     */
    override fun run() {
        when (taskId) {
            // Branches 0 to 4 only pass both arguments on to a static helper of the named class
            // and do nothing else here.
            0 -> Camera2CameraControl.a(first as Camera2CameraControl, second as CallbackToFutureAdapter.Completer<*>)
            1 -> ConstantObservable.a(first as ConstantObservable<*>, second as Observable.Observer<*>)
            2 -> LiveDataObservable.c(first as LiveDataObservable<*>, second as CallbackToFutureAdapter.Completer<*>)
            3 -> FragmentStrictMode.b(first as String, second as Violation)
            4 -> SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(
                first as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper,
                second as WindowLayoutInfo
            )
            5 -> {
                // get() blocks this thread until the provider future completes, so this branch
                // should not run where blocking matters; a failed future throws, and the catch
                // below turns that into a printed stack trace.
                val cameraProviderFuture = first as PendingFuture<*>
                val fragment = second as HairPrankFragment
                try {
                    val cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                    val preview = Preview.Builder().build()
                    // binding!! throws NullPointerException once the fragment's view binding has
                    // been cleared; that exception is an Exception, so it is caught below and the
                    // camera is left unbound.
                    preview.setSurfaceProvider((fragment.binding!! as HairPrankBindingBase).previewView.surfaceProvider)
                    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                    // Unbinding every use case first means the provider holds only this preview
                    // afterwards, even if an earlier run already bound one.
                    cameraProvider.unbindAll()
                    // Binding to the view lifecycle owner ties the camera to the fragment's view,
                    // so it stops when that view is destroyed.
                    cameraProvider.bindToLifecycle(fragment.viewLifecycleOwner, cameraSelector, preview)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Same steps as branch 5, with a LaserFragment and its LaserBinding in place of the
            // hair-prank fragment and binding.
            6 -> {
                val cameraProviderFuture = first as PendingFuture<*>
                val fragment = second as LaserFragment
                try {
                    val cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                    val preview = Preview.Builder().build()
                    preview.setSurfaceProvider((fragment.binding!! as LaserBinding).previewView.surfaceProvider)
                    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(fragment.viewLifecycleOwner, cameraSelector, preview)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Both arguments go straight to AdManager.loadMrec; any exception it throws leaves
            // run() uncaught.
            7 -> AdManager.loadMrec(first as Activity, second as ViewGroup)

            // Branches 8 to 20 forward their two arguments unchanged to a static method of the
            // named class.
            8 -> com.applovin.exoplayer2.b.g_2.a_2.b(first as com.applovin.exoplayer2.b.g_2.a_2, second as String)
            9 -> {
                n_2.a_2.g(first as n_2.a_2, second as com.applovin.exoplayer2.c.e_2)
            }

            10 -> {
                com.applovin.impl.adview.activity.b.a_2.i(first as com.applovin.impl.adview.n_2, second as Runnable)
            }

            11 -> {
                com.applovin.impl.adview.b.u(first as com.applovin.impl.adview.b, second as WebView)
            }

            12 -> {
                com.applovin.impl.adview.b.m(first as com.applovin.impl.adview.b, second as MotionEvent)
            }

            13 -> {
                q_2.e(first as q_2, second as AppLovinAd)
            }

            14 -> {
                com.applovin.impl.mediation.d.e_2.m(first as com.applovin.impl.mediation.d.e_2, second as MaxErrorImpl)
            }

            15 -> {
                com.applovin.impl.sdk.utils.l_2.b(first as ImageView, second as Bitmap)
            }

            16 -> {
                m_2.F(first as AppLovinAdDisplayListener, second as AppLovinAd)
            }

            17 -> {
                m_2.H(first as AppLovinNativeAdEventListener, second as AppLovinNativeAd)
            }

            18 -> {
                m_2.B(first as AppLovinAdDisplayListener, second as String)
            }

            19 -> {
                u_2.a(first as Context, second as String)
            }
            20 -> {
                NimbusMediationAdapter.NimbusAdapterAdViewListener.a(first as NimbusMediationAdapter.NimbusAdapterAdViewListener, second as AppLovinAd)
            }

            21 -> {
                val context = first as Context
                val logger = second as com.facebook.appevents.l_2
                val params = Bundle()
                // One bit per kit class found on the classpath
                var initializedBitmask = 0
                // List order fixes each kit's bit: the pair at index i sets bit i, so the eleven
                // entries use bits 0 to 10.
                val kitsClassToBundleName = listOf(
                    "com.facebook.core.Core" to "core_lib_included",
                    "com.facebook.login.Login" to "login_lib_included",
                    "com.facebook.share.Share" to "share_lib_included",
                    "com.facebook.places.Places" to "places_lib_included",
                    "com.facebook.messenger.Messenger" to "messenger_lib_included",
                    "com.facebook.applinks.AppLinks" to "applinks_lib_included",
                    "com.facebook.marketing.Marketing" to "marketing_lib_included",
                    "com.facebook.gamingservices.GamingServices" to "gamingservices_lib_included",
                    "com.facebook.all.All" to "all_lib_included",
                    "com.android.billingclient.api.BillingClient" to "billing_client_lib_included",
                    "com.android.vending.billing.IInAppBillingService" to "billing_service_lib_included"
                )
                for ((i, classToBundleName) in kitsClassToBundleName.withIndex()) {
                    val (className, bundleName) = classToBundleName
                    try {
                        // Class.forName succeeding is taken as the kit being present; a missing
                        // class only skips that entry, leaving its bundle key absent and its bit
                        // clear.
                        Class.forName(className)
                        params.putInt(bundleName, 1)
                        // For example, if only the entries at index 0 and 2 load, the mask becomes
                        // 1 or 4, which is 5.
                        initializedBitmask = initializedBitmask or (1 shl i)
                    } catch (ex: ClassNotFoundException) {
                    }
                }
                val sharedPreferences = context.getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    Context.MODE_PRIVATE
                )
                // The event is logged only when the mask differs from the stored one, so with the
                // same kits present it fires once; with no kits found and nothing stored, both
                // sides are 0 and nothing is logged.
                if (sharedPreferences.getInt("kitsBitmask", 0) != initializedBitmask) {
                    // apply() saves the new mask asynchronously before the event goes to logger.c,
                    // so a later run compares against the updated mask.
                    sharedPreferences
                        .edit().putInt("kitsBitmask", initializedBitmask).apply()
                    logger.c("fb_sdk_initialize", params)
                }
            }

            22 -> {
                val view = first as View
                val tracker = second as TextInputTracker
                // Views that are not EditText are ignored; the branch also returns early for empty
                // text, text already seen by this tracker, or text longer than 100 characters.
                if (view is EditText) {
                    val userInput = view.text.toString().trim().lowercase(Locale.getDefault())
                    if (userInput.isEmpty()) {
                        return
                    }
                    // Adding the text to processedTexts before matching means the same value is
                    // never processed twice, even if no rule matches it.
                    val processedTexts = tracker.processedTexts
                    if (processedTexts.contains(userInput) || userInput.length > 100) {
                        return
                    }
                    processedTexts.add(userInput)

                    val predictions = HashMap<String, String>()

                    // Collect the texts that describe the field itself
                    val indicators = ArrayList<String>()
                    indicators.add(ViewTreeUtils.textOf(view))
                    val tag = view.tag
                    if (tag != null) {
                        indicators.add(tag.toString())
                    }
                    val contentDescription = view.contentDescription
                    if (contentDescription != null) {
                        indicators.add(contentDescription.toString())
                    }
                    try {
                        // An id of -1 means the view has no id, so no resource name is looked up;
                        // an id with no resource entry throws NotFoundException, which only skips
                        // this indicator.
                        if (view.id != -1) {
                            val resourceName = view.resources.getResourceName(view.id)
                            // Only a name with exactly one slash, such as "pkg:id/email_field",
                            // yields the part after the slash as an indicator.
                            val parts = Regex("/").split(resourceName, 0).toTypedArray()
                            if (parts.size == 2) {
                                indicators.add(parts[1])
                            }
                        }
                    } catch (e: Resources.NotFoundException) {
                    }
                    val inputs = ArrayList<String>()
                    for (indicator in indicators) {
                        // Empty indicators and ones longer than 100 characters are dropped, and
                        // the rest are lowercased to match the lowercased user input.
                        if (indicator.isNotEmpty() && indicator.length <= 100) {
                            inputs.add(indicator.lowercase(Locale.getDefault()))
                        }
                    }

                    // Built lazily from the sibling views when the field's own texts don't match
                    var siblingIndicators: ArrayList<String>? = null
                    // The rules are copied into a new HashSet, so iteration order is not fixed and
                    // every rule is checked independently.
                    for (matcher in HashSet(FieldRule.rules)) {
                        val formattedInput =
                            if (matcher.key == "r2") {
                                val nonDigitPattern = Pattern.compile("[^\\d.]")
                                val nonDigitMatcher = nonDigitPattern.matcher(userInput)
                                nonDigitMatcher.replaceAll("")
                            } else {
                                userInput
                            }

                        // An empty valuePattern skips the check, so such a rule is decided by its
                        // keywords alone; otherwise the whole formatted input must match the
                        // pattern.
                        if (matcher.valuePattern.isNotEmpty()) {
                            val pattern = Pattern.compile(matcher.valuePattern)
                            val regexMatcher = pattern.matcher(formattedInput)
                            if (!regexMatcher.matches()) {
                                continue
                            }
                        }

                        // When i0_2.q accepts the field's own inputs with the rule's keywords, the
                        // prediction is recorded; otherwise the sibling texts are tried.
                        if (i0_2.q(inputs, ArrayList(matcher.keywords))) {
                            TextInputTracker.Companion.addPrediction(predictions, matcher.key, formattedInput)
                        } else {
                            // Siblings are gathered at most once per run and reused for later
                            // rules; a view without a ViewGroup parent leaves the list empty, so
                            // no sibling match is possible.
                            if (siblingIndicators == null) {
                                siblingIndicators = ArrayList()
                                val group = view.parent as? ViewGroup
                                if (group != null) {
                                    for (child in ViewTreeUtils.childrenOf(group)) {
                                        if (view !== child) {
                                            siblingIndicators.addAll(i0_2.o(child))
                                        }
                                    }
                                }
                            }
                            if (i0_2.q(siblingIndicators, ArrayList(matcher.keywords))) {
                                TextInputTracker.Companion.addPrediction(predictions, matcher.key, formattedInput)
                            }
                        }
                    }

                    val initialized = t_2.d.get()
                    val userDataStore = t_2.a
                    // If the flag read from t_2.d is false, userDataStore.a() is called before
                    // t_2.f is read.
                    if (!initialized) {
                        userDataStore.a()
                    }
                    val userData = t_2.f
                    for ((key, rawValue) in predictions) {
                        // Text is trimmed of whitespace and control characters, then lowercased,
                        // before any per-key rule is applied.
                        val value = rawValue.trim { it <= ' ' }
                        var normalized = value.trim { it <= ' ' }.lowercase(Locale.getDefault())
                        if (key == "em") {
                            // An address that fails the platform email pattern is replaced with an
                            // empty string and logged, and that empty value still goes on to
                            // f0_2.G and is stored.
                            if (!Patterns.EMAIL_ADDRESS.matcher(normalized).matches()) {
                                Log.e(t_2.b, "Setting email failure: this is not a valid email address")
                                normalized = ""
                            }
                        } else if (key == "ph") {
                            val nonDigitPattern = Pattern.compile("[^0-9]")
                            // Phone values keep only digits, so "+1 (23) 45" becomes "12345".
                            normalized = nonDigitPattern.matcher(normalized).replaceAll("")
                        } else if (key == "ge") {
                            // Only the first character is kept, so "male" becomes "m"; anything
                            // whose first character is not f or m, or an empty value, is logged
                            // and replaced with an empty string.
                            normalized = if (normalized.isNotEmpty()) normalized.substring(0, 1) else ""
                            if (normalized != "f" && normalized != "m") {
                                Log.e(t_2.b, "Setting gender failure: the supported value for gender is f or m")
                                normalized = ""
                            }
                        }
                        val hashed = f0_2.G(normalized)
                        // A key already present gets the new value appended to its comma-separated
                        // list; a new key stores the single value.
                        if (userData.containsKey(key)) {
                            // Keep at most five values per key, dropping the oldest
                            val existing = userData.get(key)
                            val values: Array<String> =
                                if (existing == null) arrayOf() else Regex(",").split(existing, 0).toTypedArray()
                            val valueSet = mutableSetOf(*values)
                            // A value already in the list makes run() return, so any predictions
                            // left in the loop and the serialization step below are skipped for
                            // this run.
                            if (valueSet.contains(hashed)) {
                                return
                            }
                            val builder = StringBuilder()
                            if (values.isEmpty()) {
                                builder.append(hashed)
                            } else if (values.size < 5) {
                                builder.append(existing)
                                builder.append(",")
                                builder.append(hashed)
                            } else {
                                // With five stored values, entries 1 to 4 are kept and the new one
                                // appended, so "a,b,c,d,e" plus "f" becomes "b,c,d,e,f".
                                for (i in 1 until 5) {
                                    builder.append(values[i])
                                    builder.append(",")
                                }
                                builder.append(hashed)
                                valueSet.remove(values[0])
                            }
                            userData.put(key, builder.toString())
                            continue
                        }
                        userData.put(key, hashed)
                    }
                    // All of t_2.f, not just this field's predictions, is serialized by f0_2.B and
                    // handed to a new a_2 task on the SDK executor.
                    val serializedUserData = f0_2.B(userData)
                    SdkEnvironment.getExecutor()
                        .execute(a_2(18, "com.facebook.appevents.UserDataStore.internalUserData", serializedUserData))
                }
            }

            23 -> {
                val eventName = first as String
                val parameters = second as Bundle
                val context = SdkEnvironment.getApplicationContext()
                // A new com.facebook.appevents.l_2 is built on the application context with a null
                // second argument for each run, then a() is called with the bundle and event name.
                com.facebook.appevents.l_2(context, null).a(parameters, eventName)
            }
            24 -> {
                val scheduler = first as IndexingScheduler
                val indexingTask = second as TimerTask
                try {
                    // Cancelling the existing timer and clearing the pending request first leaves
                    // at most one timer driving indexing.
                    scheduler.timer?.cancel()
                    scheduler.pendingRequest = null
                    val timer = Timer()
                    // The task runs immediately and then every 1000 ms at a fixed rate until the
                    // timer is cancelled by a later run of this branch.
                    timer.scheduleAtFixedRate(indexingTask, 0L, 1000L)
                    scheduler.timer = timer
                } catch (e: Exception) {
                    // A failure to schedule is only logged; scheduler.timer then keeps its earlier
                    // value, which may be a cancelled timer.
                    Log.e(IndexingScheduler.TAG, "Error scheduling indexing job", e)
                }
            }
            25 -> {
                val dispatcher = first as InsertCallback.Dispatcher
                val counters = second as CounterSet
                synchronized(counters) {}
                // The dispatcher's callback receives the same CounterSet instance that was passed
                // in.
                dispatcher.callback.onCountersUpdated(counters)
            }

            26 -> {
                val reference = first as com.google.android.exoplayer2.drm.b.d_2
                val format = second as TrackFormat
                val manager = reference.`this$0`
                // Work happens only while manager.p is nonzero and reference.c is false; in that
                // case manager.t must be non-null, or the !! throws.
                if (manager.p != 0 && !reference.c) {
                    val looper = manager.t!!
                    // The result of manager.e for the reference's a and the new format is kept in
                    // reference.b, and the reference is added to manager.n.
                    reference.b = manager.e(looper, reference.a, format, false)
                    manager.n.add(reference)
                }
            }

            27 -> {
                val period = first as LoadingPeriod
                val seekInfo = second as SeekInfo
                // Pending metadata forces an unseekable seek info with that fixed duration value;
                // otherwise the given seek info is stored unchanged.
                period.seekInfo = if (period.pendingMetadata == null) seekInfo else SeekInfo.Unseekable(-9223372036854775807L)
                period.durationUs = seekInfo.durationUs
                // The period is marked live only when its length is unknown and the seek info's
                // duration equals that same fixed value.
                val isLive = !period.hasKnownLength && seekInfo.durationUs == -9223372036854775807L
                period.isLive = isLive
                // dataType is 7 for a live period and 1 otherwise.
                period.dataType = if (!isLive) 1 else 7
                (period.listener as SourceInfoListener).onSourceInfo(period.durationUs, seekInfo.isSeekable, period.isLive)
                // finishPreparation runs only on the first call that finds the period unprepared,
                // after the listener has been told the duration, seekability and live state.
                if (!period.prepared) {
                    period.finishPreparation()
                }
            }

            28 -> {
                // first is handed to g_2.l before the branch throws, so that call still takes
                // effect.
                g_2.l(first)
                // This task always fails
                throw NullPointerException()
            }

            else -> {
                // Reached for every taskId outside 0 to 28; the listener receives the RenderInfo
                // as passed.
                val dispatcher = first as RenderListener.Dispatcher
                val info = second as RenderInfo
                dispatcher.listener.onRenderInfo(info)
            }
        }
    }
}

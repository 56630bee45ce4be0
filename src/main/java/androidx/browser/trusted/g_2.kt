/*
 * Runs one of many small tasks chosen by an integer kind, and each task casts the stored target
 * and payload back to the types that branch expects. Most branches only forward the two values to
 * a single static or instance method. The branches with more logic do these jobs: send a hashed UI
 * component tree as a Graph request, add app events to a shared collection and decide whether to
 * flush now or later, bind a front camera preview, and scroll sound lists. Nothing is shared
 * between instances; the shared state used here lives in static fields of other classes.
 */
package androidx.browser.trusted

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.webkit.WebView
import android.widget.ImageView

import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.profileinstaller.ProfileInstallerInitializer

import app.binding.CallingBindingBase
import app.binding.ChooseSoundBinding
import app.binding.PlaySoundBinding
import app.content.PrankSound

import assetpack.PermissionChecker

import com.syderex.lorrovia.ui.calling.CallingFragment
import com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundDialog
import com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundViewModel
import com.syderex.lorrovia.ui.play_sound.PlaySoundFragment
import com.applovin.exoplayer2.runnables.o_2
import com.applovin.impl.adview.q_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.ae_2
import com.applovin.impl.sdk.u_2
import com.applovin.mediation.adapters.BigoAdsMediationAdapter
import com.applovin.sdk.AppLovinAd
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.appevents.a_2
import com.facebook.appevents.e_2
import com.facebook.appevents.h_2
import com.facebook.appevents.i_2
import com.facebook.appevents.r_2
import com.facebook.appevents.s_2
import com.facebook.internal.f0_2
import com.facebook.internal.p_2
import com.facebook.internal.v_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

import permissions.PermissionNames

import h2.m_2
import h2.t_2

import java.util.Locale
import java.util.UUID
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

import z3.e1_2

/**
 * Runs one of several posted tasks; [kind] selects the task, [target] and [payload] are its arguments.
 */
class g_2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    /**
     * Builds a kind 17 task, so run passes the Uri and the ImageView to l_2.d in that order.
     */
    constructor(uri: Uri, imageView: ImageView) :
        this(17, imageView, uri)

    /**
     * Reads the persisted events with e_2.a(), adds this app id's events from s_2.c(), and writes
     * the whole store back with e_2.b(). The lock on i_2's class keeps this read-modify-write from
     * overlapping with other code that holds the same lock; without it, one writer's additions
     * could be lost.
     */
    private fun persistEvents() {
        (target as a_2).let { accessTokenAppId ->
            (payload as s_2).let { appEvents ->
                synchronized(i_2::class.java) {
                    val persistedEvents: r_2 = e_2.a()
                    persistedEvents.a(accessTokenAppId, appEvents.c())
                    e_2.b(persistedEvents)
                }

            }
        }
    }

    override fun run() {
        // A kind that matches no branch falls through to the else branch.
        when (kind) {
            19 -> {
                @Suppress("UNCHECKED_CAST")
                val callbacks = target as ArrayList<Pair<GraphRequest.b, h2.u_2>>
                val requests = payload as t_2
                // Each stored callback first gets its own response. After that, every listener in
                // the batch's d list is told about the batch as a whole.
                for (pair in callbacks) {
                    pair.first.a(pair.second)
                }
                @Suppress("UNCHECKED_CAST")
                val listener = requests.d as ArrayList<t_2.a_2>
                for (callback in listener) {
                    callback.b(requests)
                }
            }
            0 -> TrustedWebActivityServiceConnectionPool.a(target as TrustedWebActivityServiceConnectionPool, payload as Uri)
            1 -> Camera2CameraControl.b(target as Camera2CameraControl, payload as CallbackToFutureAdapter.Completer<*>)
            2 -> ProfileInstallerInitializer.a(target as ProfileInstallerInitializer, payload as Context)
            25 -> {
                val message = payload as e1_2
                try {
                    z3.f0_2.d(message)
                } catch (e: z3.n_2) {
                    o5.q_2.d("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            23 -> (target as p_2.b).onSuccess()
            17 -> com.applovin.impl.sdk.utils.l_2.d(payload as Uri, target as ImageView)
            18 -> {
                BigoAdsMediationAdapter.a(target as AtomicBoolean, payload as Runnable)
            }
            22 -> {
                val tree = target as String
                val indexer = payload as k2.f_2
                // The tree is hashed with MD5 and sent only when the hash is null or differs from
                // the indexer's last recorded hash d. Repeating an unchanged tree after a
                // successful send therefore makes no request.
                val bytes = tree.toByteArray(ff.a_2.b)
                val treeHash = f0_2.s("MD5", bytes)
                val accessToken = AccessToken.b.b()
                if (treeHash == null || treeHash != indexer.d) {
                    val graphPath = String.format(Locale.US, "%s/app_indexing", m_2.b())
                    val request = GraphRequest.c_2.h(accessToken, graphPath, null, null)
                    var parameters = request.d
                    // The request's parameter bundle may start out null, so a new one is created
                    // before any string is added.
                    if (parameters == null) {
                        parameters = Bundle()
                    }
                    parameters.putString("tree", tree)
                    val context = m_2.a()
                    // If the package lookup fails, the app_version parameter is sent as an empty
                    // string.
                    val appVersion = try {
                        context.packageManager.getPackageInfo(context.packageName, 0).versionName
                    } catch (e: PackageManager.NameNotFoundException) {
                        ""
                    }
                    parameters.putString("app_version", appVersion)
                    parameters.putString("platform", "android")
                    parameters.putString("request_type", "app_indexing")
                    if ("app_indexing" == "app_indexing") {
                        // The device session id is created once as a random UUID and reused by
                        // every later upload while k2.b.d stays set.
                        if (k2.b.d == null) {
                            k2.b.d = UUID.randomUUID().toString()
                        }
                        parameters.putString("device_session_id", k2.b.d as String)
                    }
                    // The bundle is assigned back to the request because it may be a new object
                    // rather than the one the request already held.
                    request.d = parameters
                    request.j(k2.e_2())
                    val tag = k2.f_2.e
                    // The response from c() is read right away on this thread. Only a JSON body is
                    // inspected.
                    val response = request.c()
                    try {
                        val responseObject: JSONObject? = response.b_4
                        if (responseObject != null) {
                            // The hash is stored only when success is the string "true". If a send
                            // fails, the next call with the same tree tries again.
                            if ("true" == responseObject.optString("success")) {
                                v_2.a_2.a(h2.w_2.APP_EVENTS, tag, "Successfully send UI component tree to server")
                                indexer.d = treeHash
                            }
                            // The indexing-enabled flag is updated whenever the key is present,
                            // whether or not the send succeeded.
                            if (responseObject.has("is_app_indexing_enabled")) {
                                val enabled = responseObject.getBoolean("is_app_indexing_enabled")
                                k2.b.f.set(enabled)
                            }
                        } else {
                            Log.e(tag, "Error sending UI component tree to Facebook: " + response.c)
                        }
                    } catch (e: JSONException) {
                        Log.e(tag, "Error decoding server response.", e)
                    }
                }
            }
            // Passing false tells JobScheduler that the job is done and should not be rescheduled.
            24 -> (target as JobInfoSchedulerService).jobFinished(payload as JobParameters?, false)
            20 -> (target as a_2).let { accessTokenAppId ->
                (payload as com.facebook.appevents.d_2).let { event ->
                    val eventCollection: w6.i_2 = h_2.c
                    // The event is added under the collection's lock. If there is no state for
                    // this app id, the event is dropped.
                    synchronized(eventCollection) {
                        val eventsState = eventCollection.d(accessTokenAppId)
                        if (eventsState != null) {
                            eventsState.a(event)
                        }
                    }
                    com.facebook.appevents.l_2.a_2.c()
                    // If the stored count exceeds h_2.b, events are flushed at once with the
                    // EVENT_THRESHOLD reason. Otherwise h_2.f is scheduled 15 seconds later, but
                    // only when h_2.e shows that no flush is pending, so a burst of events
                    // schedules a single delayed flush.
                    if (h_2.c.c() > h_2.b) {
                        h_2.a(com.facebook.appevents.n_2.EVENT_THRESHOLD)
                    } else if (h_2.e == null) {
                        h_2.e = h_2.d.schedule(h_2.f, 15L, TimeUnit.SECONDS)
                    }
                }
            }
            21 -> persistEvents()
            3 -> {
                val future: Future<*> = target as j7.a_2<*>
                val _frag = payload as CallingFragment
                try {
                    // get() blocks until the provider future completes. A failure here, a cast
                    // failure, or the null binding assertion is printed and swallowed, which
                    // leaves the camera unbound.
                    val cameraProvider = future.get() as ProcessCameraProvider
                    val preview = Preview.Builder()
                        .build()

                    preview.setSurfaceProvider((_frag.binding as CallingBindingBase?)!!.cameraPreview.surfaceProvider)
                    val cameraSelector= CameraSelector.DEFAULT_FRONT_CAMERA
                    // All earlier use cases are released before binding. If the fragment has no
                    // context or lacks camera permission, the camera stays unbound and the preview
                    // stays empty.
                    cameraProvider.unbindAll()
                    val context = _frag.context
                    if (context != null && PermissionChecker.hasPermissions(context, PermissionNames.listOf("android.permission.CAMERA"))) {

                        // Binding to the view lifecycle owner lets the preview stop when the
                        // fragment's view is destroyed.
                        cameraProvider.bindToLifecycle(
                            _frag.viewLifecycleOwner,
                            cameraSelector, preview
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

            4 -> {
                val listener = target as List<*>
                val _dialog = payload as ChooseSoundDialog
                // The ready flag is consumed on the first call that finds it set, so the list
                // scrolls only once for each time ready is raised.
                if (listener.isNotEmpty()) {
                    val viewModel: ChooseSoundViewModel = _dialog.viewModel
                    var position = -1
                    if (viewModel.ready) {
                        viewModel.ready = false
                        position = (viewModel.soundIndex.value as Number).toInt()
                    }
                    // Only positive positions scroll, so 0 or the initial -1 leaves the list where
                    // it is. For example, a soundIndex of 3 scrolls smoothly to row 3.
                    if (position > 0) {
                        (_dialog.binding as ChooseSoundBinding).list.smoothScrollToPosition(position)
                    }
                }
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val listener = target as List<PrankSound>
                val _callback = payload as PlaySoundFragment
                // The first selected sound sets the position; with no selection, indexOf gives -1
                // and the list scrolls to 0. For example, a sound selected at index 4 scrolls to
                // 4, and if index 2 is also selected, only index 2 is used.
                val location = listener.firstOrNull { it.selected }
                val scrollPosition = listener.indexOf(location)
                (_callback.binding as PlaySoundBinding?)!!.soundList.scrollToPosition(
                    if (scrollPosition == -1) 0 else scrollPosition)
            }
            6 -> com.applovin.exoplayer2.b.g_2.a_2.f(target as com.applovin.exoplayer2.b.g_2.a_2, payload as com.applovin.exoplayer2.c.e_2)
            7 -> com.applovin.exoplayer2.d.g_2.a_2.c(target as com.applovin.exoplayer2.d.g_2.a_2, payload as com.applovin.exoplayer2.d.g_2)
            8 -> com.applovin.exoplayer2.m.n_2.a_2.j(target as com.applovin.exoplayer2.m.n_2.a_2, payload as o_2)
            9 -> com.applovin.exoplayer2.m.n_2.a_2.c(target as com.applovin.exoplayer2.m.n_2.a_2, payload as com.applovin.exoplayer2.c.e_2)
            10 -> com.applovin.impl.adview.b.o(target as com.applovin.impl.adview.b, payload as AppLovinAd)
            11 -> q_2.f(target as q_2, payload as Context)
            12 -> com.applovin.impl.privacy.a.c_2.h(target as com.applovin.impl.privacy.a.c_2, payload as Activity)
            13 -> AppLovinAdServiceImpl.a(target as AppLovinAdServiceImpl, payload as com.applovin.impl.adview.activity.b.a_2)
            14 -> com.applovin.impl.sdk.a.b.f(target as com.applovin.impl.sdk.a.b, payload as String)
            15 -> ae_2.a(target as ae_2, payload as WebView)
            16 -> u_2.a(target as u_2, payload as Long?)
            28 -> {
                val eventDispatcher = target as com.google.android.exoplayer2.drm.e_2.a_2
                val session = payload as com.google.android.exoplayer2.drm.e_2

                // The session receives the dispatcher's a and b fields as two separate arguments.
                session.a0(eventDispatcher.a, eventDispatcher.b)
            }
            26 -> {
                val listener = target as b4.h_2.a_2
                // The nullable string is passed unchanged to the listener's b.g.
                val string = payload as String?
                listener.b.g(string)
            }

            27 -> {
                val listener = target as b4.h_2.a_2
                // The nullable value is passed unchanged to the listener's b.j.
                val counters = payload as d4.e_2?
                listener.b.j(counters)
            }
            else -> {
                // The target is passed to g_2.l before the exception is thrown, so every unknown
                // kind ends in a NullPointerException.
                android.support.v4.media.g_2.l(target)
                throw NullPointerException()
            }
        }
    }

}

/*
 * Runnable that keeps an int selector and two untyped values, and on run() casts both values to
 * the types the chosen branch expects and hands them to one static helper or to a short inline
 * block. The selector and the two values must agree in type, because every branch casts without
 * checking first, so a mismatch throws ClassCastException. The three fields are read-only vals,
 * but the inline branches change the objects passed in.
 */
package androidx.camera.camera2.interop

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.view.Surface
import android.view.View
import android.webkit.WebView

import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.DeferrableSurface
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo

import com.applovin.exoplayer2.runnables.n_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.sdk.j_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.m_2
import com.applovin.sdk.AppLovinPostbackListener
import com.applovin.sdk.AppLovinSdk
import com.facebook.appevents.d_2
import com.facebook.appevents.t_2
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.controllers.`a_2$k`
import com.inmobi.media.la_2

import java.lang.ref.WeakReference

import y4.r_2

import z3.b1_2
import z3.c0_2
import z3.f0_2
import z3.f1_2
import z3.p1_2

/**
 * Runs one of several deferred actions, selected by [a], on the two captured values [b_4] and [c].
 */
@Suppress("UNCHECKED_CAST")
class a_2(
    @JvmField val a: Int,
    @JvmField val b_4: Any?,
    @JvmField val c: Any?
) : Runnable {
    override fun run() {
        // Any selector not matched below, including negative values and values above 28, falls
        // through to the else branch.
        when (a) {
            // Casting a null to a non-null type here throws before the helper is called, so
            // branches like this one need both values set.
            0 -> Camera2CameraControl.c(b_4 as Camera2CameraControl, c as CallbackToFutureAdapter.Completer<Any?>)
            1 -> CameraRepository.b(b_4 as CameraRepository, c as CameraInternal)
            2 -> DeferrableSurface.a(c as String, b_4 as DeferrableSurface)
            3 -> ViewTransition.a(b_4 as ViewTransition, c as Array<View?>?)
            4 -> ResourcesCompat.FontCallback.b(b_4 as ResourcesCompat.FontCallback, c as Typeface?)
            5 -> ExtensionEmbeddingBackend.SplitListenerWrapper.a(
                b_4 as ExtensionEmbeddingBackend.SplitListenerWrapper, c as List<SplitInfo?>?
            )
            6 -> com.applovin.exoplayer2.b.g_2.a_2.d(
                b_4 as com.applovin.exoplayer2.b.g_2.a_2, c as Exception?
            )
            7 -> com.applovin.exoplayer2.b.g_2.a_2.i(
                b_4 as com.applovin.exoplayer2.b.g_2.a_2, c as com.applovin.exoplayer2.c.e_2?
            )
            8 -> n_2.a_2.d(
                b_4 as n_2.a_2, c as Exception?
            )
            9 -> com.applovin.impl.adview.activity.b.a_2.g(
                b_4 as com.applovin.impl.adview.n_2?, c as Runnable?
            )
            10 -> MaxAdViewImpl.j(b_4 as MaxAdViewImpl, c as com.applovin.impl.mediation.b.b?)
            11 -> com.applovin.impl.sdk.a.b.b(b_4 as com.applovin.impl.sdk.a.b, c as WebView?)
            12 -> j_2.i(b_4 as j_2, c as View?)
            13 -> com.applovin.impl.sdk.n_2.c(b_4 as com.applovin.impl.sdk.n_2, c as String?)
            14 -> com.applovin.impl.sdk.n_2.f(
                b_4 as com.applovin.impl.sdk.n_2, c as AppLovinSdk.SdkInitializationListener?
            )
            15 -> com.applovin.impl.sdk.nativeAd.e_2.a(
                b_4 as com.applovin.impl.sdk.nativeAd.e_2, c as AppLovinNativeAdImpl?
            )
            16 -> com.applovin.impl.sdk.utils.f_2.a(b_4 as com.applovin.impl.sdk.utils.f_2, c as Runnable?)
            17 -> m_2.N(b_4 as AppLovinPostbackListener?, c as String?)
            18 -> {
                val key = b_4 as String
                val value = c as String
                // t_2.a() runs only while the flag in t_2.d is unset, so t_2.c is read after that
                // call has run at least once.
                if (!t_2.d.get()) {
                    t_2.a()
                }
                val sharedPreferences = t_2.c
                // apply() on a SharedPreferences editor saves the change in the background, so
                // this branch does not wait for the write to finish.
                sharedPreferences.edit().putString(key, value).apply()
            }
            19 -> {
                val applicationId = b_4 as String
                val event = c as d_2
                // The single event is wrapped in a one-element list together with the application
                // id and the CUSTOM_APP_EVENTS kind.
                r2.c_2.b(r2.c_2.a_2.CUSTOM_APP_EVENTS, applicationId, listOf(event))
            }
            20 -> {
                val player = b_4 as c0_2
                val update = c as f0_2.d_2
                // H counts down by update.c, and the rest of this branch runs only once it reaches
                // zero, for example H=2 and c=1 leaves 1 and stops, and a second such update gives
                // 0 and goes on.
                player.H = player.H - update.c
                val remaining = player.H
                if (update.d) {
                    player.I = update.e
                    player.J = true
                }
                if (update.f) {
                    player.K = update.g
                }
                if (remaining == 0) {
                    val timeline: p1_2 = update.b.a
                    // k0 and l0 are reset only when the old timeline in j0.a is non-empty and the
                    // new one is empty.
                    if (!player.j0.a.p() && timeline.p()) {
                        player.k0 = -1
                        player.l0 = 0L
                    }
                    if (!timeline.p()) {
                        val playlist = timeline as f1_2
                        val asList = listOf(*playlist.j)
                        // Entries of playlist.j are copied into o by index, so the two must be the
                        // same length.
                        o5.a_2.d(asList.size == player.o.size)
                        for (i in asList.indices) {
                            player.o[i].b = asList[i]
                        }
                    }
                    var z = true
                    var positionUs: Long = -9223372036854775807L
                    if (player.J) {
                        // z becomes false when both update.b.b and update.b.d match the values
                        // already held in j0.
                        if (update.b.b == player.j0.b && update.b.d == player.j0.r) {
                            z = false
                        }
                        if (z) {
                            if (timeline.p() || update.b.b.a()) {
                                positionUs = update.b.d
                            } else {
                                val playbackInfo: b1_2 = update.b
                                val periodId: r_2 = playbackInfo.b
                                val requestedPositionUs: Long = playbackInfo.d
                                val periodUid: Any = periodId.a
                                val period: p1_2.b = player.n
                                // timeline.g fills the shared period object n for this uid before
                                // n.e is read, for example a requested 5000 plus e=1000 gives
                                // 6000.
                                timeline.g(periodUid, period)
                                positionUs = requestedPositionUs + period.e
                            }
                        }
                    } else {
                        positionUs = -9223372036854775807L
                        z = false
                    }
                    // J is cleared before a0 so the next update starts without a pending flag.
                    player.J = false
                    player.a0(
                        update.b, 1, player.K, false, z, player.I, positionUs, -1
                    )
                }
            }
            21 -> {
                val dispatcher = b_4 as b4.h_2.a_2
                // The exception is forwarded unchanged to l on the dispatcher's b field.
                dispatcher.b.l(c as Exception)
            }
            22 -> {
                b_4 as z4.b.a_2
                throw NullPointerException()
            }
            23 -> {
                val monitor = b_4 as o5.w_2
                val listener = c as o5.w_2.a_2
                // The value from monitor.c() is read at the moment this runs and passed to the
                // listener.
                listener.onNetworkTypeChanged(monitor.c())
            }
            24 -> {
                val dispatcher = b_4 as p5.q_2.a_2
                // The value is cast and forwarded unchanged to r on the dispatcher's b field.
                dispatcher.b.r(c as d4.e_2)
            }
            25 -> {
                val owner = b_4 as q5.j_2
                val surfaceTexture = c as SurfaceTexture
                val oldSurfaceTexture = owner.g
                val oldSurface = owner.h
                // The new Surface is built before any field changes, so the old texture and
                // surface are still held for release below.
                val surface = Surface(surfaceTexture)
                owner.g = surfaceTexture
                owner.h = surface
                for (listener in owner.a) {
                    // Each listener in owner.a gets the new surface before the old ones are
                    // released.
                    listener.m(surface)
                }
                // The old texture and surface are released only after the swap, and the safe calls
                // skip the first swap, when they are still null.
                oldSurfaceTexture?.release()
                oldSurface?.release()
            }
            26 -> com.inmobi.ads.controllers.a_2.b(
                b_4 as com.inmobi.ads.controllers.a_2,
                c as la_2?
            )
            27 -> com.inmobi.ads.controllers.a_2.a(
                b_4 as Context?, c as com.inmobi.ads.controllers.a_2?
            )
            28 -> `a_2$k`.a(
                b_4 as com.inmobi.ads.controllers.a_2?, c as WeakReference<Any?>?
            )
            else -> com.inmobi.ads.controllers.c_2.B(
                b_4 as com.inmobi.ads.controllers.c_2?,
                c as AdMetaInfo?
            )
        }
    }
}

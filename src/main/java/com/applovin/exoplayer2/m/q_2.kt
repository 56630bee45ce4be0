/*
 * Carries three untyped arguments and an integer kind, and on run() casts them to the types one
 * branch needs and makes that branch's call, so one Runnable class can serve many deferred calls.
 * Kinds 0 to 10 each have a branch, and any other kind falls to the last one. Most branches
 * forward the arguments unchanged to a single static call. Kinds 5 and 6 finish a login request
 * and report errors through the same handler, and kinds 7 and 8 notify a listener held by a
 * dispatcher. Note that the constructor takes the kind third, between the second and fourth
 * arguments.
 */
package com.applovin.exoplayer2.m

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.exoplayer2.v_2
import com.applovin.sdk.AppLovinAd
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.common.util.BiConsumer
import com.inmobi.media.h6_2
import com.inmobi.media.ja_2
import com.vungle.ads.internal.load.`d_2$a`

import audio.AudioListener
import decoding.Evaluation
import loading.LoadListener
import sdk.SdkException
import sdk.ServiceException
import settings.Setting
import stream.StreamInfo
import video.VideoListener

import org.json.JSONObject

// Runs one of several deferred calls, selected by kind.
class q_2(
    @JvmField val b_4: Any?,
    @JvmField val c: Any?,
    @JvmField val a_5: Int,
    @JvmField val d: Any?
) : Runnable {
    override fun run() {
        when (a_5) {
            0 -> {
                n_2.a_2.i(
                    b_4 as n_2.a_2?,
                    c as v_2?,
                    d as com.applovin.exoplayer2.c.h_2?
                )
            }
            1 -> {
                com.applovin.impl.sdk.b.b.e(
                    b_4 as com.applovin.impl.sdk.b.b?,
                    c as com.applovin.impl.sdk.ad.e_2?,
                    d as Runnable?
                )
            }
            2 -> {
                com.applovin.impl.sdk.utils.l_2.f(
                    b_4 as com.applovin.impl.sdk.n_2?,
                    c as Bitmap?,
                    d as ImageView?
                )
            }
            3 -> {
                com.applovin.impl.sdk.utils.l_2.c(
                    b_4 as String?,
                    c as com.applovin.impl.sdk.n_2?,
                    d as ImageView?
                )
            }
            4 -> {
                com.applovin.impl.sdk.utils.m_2.y(
                    b_4 as AppLovinAdViewEventListener?,
                    c as AppLovinAd?,
                    d as AppLovinAdView?
                )
            }
            5 -> {
                val handler = b_4 as CustomTabLoginMethodHandler
                val request = c as LoginClient.Request
                val values = d as Bundle

                // If j throws SdkException, the success call to o is skipped and o receives null
                // values together with the exception instead. Exceptions of any other type escape
                // run().
                try {
                    handler.j(values, request)
                    handler.o(request, values, null)
                } catch (ex: SdkException) {
                    handler.o(request, null, ex)
                }
            }
            6 -> {
                val handler = b_4 as NativeAppLoginMethodHandler
                val request = c as LoginClient.Request
                val extras = d as Bundle

                // p runs only when j succeeds. A ServiceException is reported to o with fields
                // taken from its request error. An SdkException is reported with only its message,
                // and the other two values are null.
                try {
                    handler.j(extras, request)
                    handler.p(extras, request)
                } catch (e: ServiceException) {
                    val error = e.requestError
                    handler.o(
                        request,
                        error.d,
                        error.a(),
                        error.b_4.toString()
                    )
                } catch (ex: SdkException) {
                    handler.o(
                        request, null,
                        ex.message, null
                    )
                }
            }
            7 -> {
                val dispatcher = b_4 as AudioListener.Dispatcher
                val response = c as StreamInfo?
                val appRequest = d as Evaluation?
                val listener = dispatcher.listener
                // notifyStart is called before notifyInput, and kind 8 makes the same pair of
                // calls on the video dispatcher's listener. The StreamInfo and Evaluation values
                // may be null and are passed on as they are.
                listener.notifyStart()
                listener.notifyInput(response, appRequest)
            }
            8 -> {
                val dispatcher = b_4 as VideoListener.Dispatcher
                val response = c as StreamInfo?
                val appRequest = d as Evaluation?
                val listener = dispatcher.listener
                listener.notifyStart()
                listener.notifyInput(response, appRequest)
            }
            9 -> {
                // Generic types are erased at run time, so this cast checks only that the object
                // is a BiConsumer. The key and value are checked by their own casts below.
                @Suppress("UNCHECKED_CAST")
                val instance = b_4 as BiConsumer<String?, Setting?>
                val key = c as String?
                val value = d as Setting?
                instance.accept(key, value)
            }
            10 -> {
                ja_2.a(
                    b_4 as ja_2?,
                    c as h6_2?,
                    d as JSONObject?
                )
            }
            else -> {
                // This branch is reached by any kind not matched above, including negative values.
                `d_2$a`.b(
                    b_4 as com.vungle.ads.internal.load.d_2?,
                    c as Throwable?,
                    d as LoadListener?
                )
            }
        }
    }
}

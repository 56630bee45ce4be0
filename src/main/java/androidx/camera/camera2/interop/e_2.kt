package androidx.camera.camera2.interop

import android.net.Uri
import android.util.Log
import android.view.Display
import android.view.View
import android.webkit.WebView
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.internal.YuvToJpegProcessor
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.CameraController
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import com.syderex.lorrovia.ui.activity.MainActivity
import com.syderex.lorrovia.widgets.wheel.WheelMinutePicker
import com.applovin.exoplayer2.runnables.m_2
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import com.tapjoy.TJTaskHandler
import com.tapjoy.TapjoyConnectCore
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface
import com.vungle.ads.internal.d_2
import com.vungle.ads.t_2
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Objects
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import m3.n_2
import n3.s_2
import o5.g0_2
import o5.p_2
import u3.j_2
import z3.b1_2
import z3.c0_2
import z3.d1_2
import z3.f0_2
import z3.r0_2

/** Dispatches each callback to the target object, selected by [kind]. */
public class e_2(
  val target: Any?,
  val kind: Int,
) : CallbackToFutureAdapter.Resolver<Any?>,
    Function<Any?, Any?>,
    UserMessagingPlatform.OnConsentFormLoadSuccessListener,
    WheelMinutePicker.Listener,
    m_2.b.a_2,
    ActivityResultCallback<Any?>,
    w3.b.a_2<Any?>,
    f0_2.e_2,
    p_2.a_2<Any?>,
    f4.a_2.d_2,
    u7.b,
    l8.a_2.a_3<Any?>,
    Continuation<Any?, Any?>,
    TJTaskHandler<Any?>,
    WebViewCompat.WebMessageListener,
    d_2.b,
    OnSuccessListener<Any?> {
  override fun a(handler: u7.a_2?) {
    val source = target as r7.a_2
    // The check of b and the add to c run under the source's lock, so both see the same b.
    synchronized(source) {
      // Handlers are kept while the source is still disabled.
      if (source.b is u7.c_2) {
        source.c.add(handler)
      }
      // The handler is passed to b whether or not it was also kept.
      source.b.a(handler)
    }
  }

  override fun apply(input: Any?): Any? {
    when (kind) {
      // Only kind 3 maps through the camera controller. Every other kind performs the upload
      // request.
      3 -> return CameraController.b(target as CameraController, input as ProcessCameraProvider)
      else -> {
        val backend = target as l3.b
        val request = input as l3.b.a_2
        val url = request.a
        val tag = s3.a_2.c("CctTransportBackend")
        // Level 4 is Log.INFO, so the URL is logged only when INFO is enabled for this tag.
        if (Log.isLoggable(tag, 4)) {
          Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = request.a.openConnection() as HttpURLConnection
        // 30000 ms is a 30 second connect timeout. The read timeout comes from the backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.g
        connection.doOutput = true
        // Redirects are not followed automatically, so 301, 302 and 307 reach the status check
        // below and the new address is returned to the caller.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.7"))
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.c
        if (apiKey != null) {
          connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // The request body is written gzip-compressed.
        try {
          // ConnectException and UnknownHostException are IOExceptions, so their catches must stay
          // above the IOException catch. Otherwise a failed connection would be reported as 400
          // instead of 500.
          connection.outputStream.use { outputStream ->
            GZIPOutputStream(outputStream).use { stream ->
              backend.a.a(request.b, BufferedWriter(OutputStreamWriter(stream)))
            }
          }
        } catch (e: ConnectException) {
          s3.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
          return l3.b.b_2(500, null, 0L)
        } catch (e: UnknownHostException) {
          s3.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", e)
          return l3.b.b_2(500, null, 0L)
        } catch (e: f8.b) {
          s3.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e)
          return l3.b.b_2(400, null, 0L)
        } catch (e: IOException) {
          s3.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", e)
          return l3.b.b_2(400, null, 0L)
        }
        val responseCode = connection.responseCode
        val statusTag = s3.a_2.c("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
          Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        s3.a_2.a("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        s3.a_2.a("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Only these three redirect codes skip to the Location lookup. Every other code goes
        // through the 200 check.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
          if (responseCode != 200) {
            // For any non-200 response, the body is never read, no redirect URL is given, and the
            // third value is 0.
            return l3.b.b_2(responseCode, null, 0L)
          }
          connection.inputStream.use { inputStream ->
            val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
              GZIPInputStream(inputStream)
            } else {
              inputStream
            }
            stream.use {
              // The third value comes only from the parsed body of a 200 response. Every other
              // path returns 0.
              val nextRequestMillis = n_2.a(BufferedReader(InputStreamReader(it))).a
              return l3.b.b_2(responseCode, null, nextRequestMillis)
            }
          }
        }
        // Redirects carry the new address in the Location header.
        val location = connection.getHeaderField("Location")
        return l3.b.b_2(responseCode, URL(location), 0L)
      }
    }
  }

  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
    when (kind) {
      0 -> return Camera2CameraControl.f(target as Camera2CameraControl, completer)
      1 -> return LiveDataObservable.d(target as LiveDataObservable, completer)
      else -> return YuvToJpegProcessor.a(target as YuvToJpegProcessor, completer)
    }
  }

  override fun b(provider: l8.b<Any?>) {
    val nativeComponent = target as s7.c_2
    // Level 3 is Log.DEBUG.
    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
      Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
    }
    val component = provider.get() as s7.a_2
    nativeComponent.b.set(component)
  }

  override fun execute(): Any? {
    when (kind) {
      9 -> return (target as v3.d_2).D()
      else -> {
        val uploader = target as j_2
        for (context in uploader.b.G()) {
          // Every context returned by G() is passed on with the same value, 1.
          uploader.c.b(context as s_2, 1)
        }
        return null
      }
    }
  }

  override fun invoke(listener: Any?) {
    when (kind) {
      12 -> {
        (listener as d1_2.c_2).v(c0_2.M(target as b1_2))
        return
      }
      13 -> {
        (listener as d1_2.c_2).K(target as r0_2)
        return
      }
      14 -> {
        (listener as d1_2.c_2).K((target as c0_2.b).`this$0`.O)
        return
      }
      else -> {
        (listener as a4.b).onDrmKeysRemoved()
        return
      }
    }
  }

  override fun onActivityResult(result: Any?) {
    // The result is not used.
  }

  override fun onComplete(result: Any?) {
    TapjoyConnectCore.d(target as TapjoyConnectCore, result as String)
  }

  override fun onConsentFormLoadSuccess(form: ConsentForm) {
    val activity = target as MainActivity
    // The form is stored before the status check, so it is kept even when it is not shown.
    activity.consentForm = form
    // 2 means consent is required.
    if (activity.consentInformation.consentStatus == 2) {
      form.show(activity, s.e_2(activity))
    }
  }

  override fun onDefaultDisplayChanged(display: Display?) {
    m_2.a(target as m_2, display)
  }

  override fun onImpression(view: View?) {
    when (kind) {
      22 -> {
        t_2.a(target as t_2, view)
        return
      }
      else -> {
        com.vungle.ads.r0_2.d(target as com.vungle.ads.r0_2, view)
        return
      }
    }
  }

  override fun onPostMessage(
    view: WebView,
    message: WebMessageCompat,
    sourceOrigin: Uri,
    isMainFrame: Boolean,
    replyProxy: JavaScriptReplyProxy,
  ) {
    (target as WebViewBridgeInterface).onHandleCallback(view, message, sourceOrigin, isMainFrame, replyProxy)
  }

  override fun onSuccess(result: Any?) {
    com.vungle.ads.internal.platform.a_2.b(target as com.vungle.ads.internal.platform.a_2, result as AppSetIdInfo)
  }

  override fun then(task: Task<Any?>): Any? {
    @Suppress("UNCHECKED_CAST")
    val source = target as TaskCompletionSource<Any?>
    if (task.isSuccessful) {
      // trySetResult and trySetException leave an already completed source unchanged instead of
      // throwing.
      source.trySetResult(task.result)
    } else {
      // If a failed task has no exception, requireNonNull throws here, and the source is not
      // completed.
      val exception = Objects.requireNonNull(task.exception)
      source.trySetException(exception)
    }
    return null
  }

  override fun timeUsToTargetTime(timeUs: Long): Long {
    val streamMetadata = target as f4.p_2
    // The multiply comes before the divide, so integer division truncates only once. For example,
    // timeUs 500000 with e 44100 gives 22050000000 / 1000000 = 22050, which is then passed with
    // the bounds 0 and j - 1.
    return g0_2.j(timeUs * streamMetadata.e / 1000000L, 0L, streamMetadata.j - 1L)
  }
}

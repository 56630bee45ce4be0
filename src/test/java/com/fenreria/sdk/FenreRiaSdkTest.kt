/*
 * Drives the ad SDK end to end under Robolectric against a local ad server that each test resets
 * and may set to serve an ad or answer with an error. The tests cover the query form sent for a
 * widget, empty slots on no-fill and error replies, and served images read through the disk cache.
 * They also cover landing pages prefetched with their assets and stats uploaded in one batch.
 * Requests finish on background threads, so each check waits through waitFor, which idles the main
 * looper until a condition holds. setUp initializes the SDK before each test, and some tests
 * initialize it again with other settings.
 */
package com.fenreria.sdk

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import com.fenreria.sdk.core.FenreRiaSdk
import com.fenreria.sdk.core.SdkConfiguration
import com.fenreria.sdk.interactive.InteractiveAdView
import com.fenreria.sdk.interactive.bean.InteractiveAdBean
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.FenreRiaAdServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FenreRiaSdkTest {
    /**
     * Robolectric's application; the SDK, the disk cache and the offline stores in these tests are
     * all built on it.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Set only by the callback given to initialize in setUp; the first test asserts it without
     * waiting.
     */
    private var initialized = false

    @Before
    fun setUp() {
        // Tests also call start() just to get the server's base address, so calling it more than
        // once is expected; reset puts it back to answering with no fill.
        FenreRiaAdServer.start()
        FenreRiaAdServer.reset()
        // The secret goes into the configuration, but the first test checks that it is not sent as
        // a form field.
        FenreRiaSdk.initialize(app, config("YOUR_FENRERIA_APP_SECRET")) { initialized = true }
    }

    /**
     * Resetting after each test as well keeps a served ad or error answer from outliving the test
     * that set it.
     */
    @After
    fun noFill() = FenreRiaAdServer.reset()

    private fun config(secret: String) = SdkConfiguration.Builder()
        .appKey("YOUR_FENRERIA_APP_KEY").appSecret(secret).build()

    /** Runs the main looper until the condition holds (requests run on background threads). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // The budget is wall time, because the work finishes on other threads and not on
        // Robolectric's clock.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Callbacks deliver their results through the main looper, so without this idle a
            // condition set by them would stay false.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }

    @Test
    fun adSlotStaysEmptyOnNoFillAndShowsTheServedAd() {
        assertTrue(initialized)
        val view = InteractiveAdView(app)
        // After reset the server has no fill, so this first request must leave the slot empty.
        view.showAd(true, "5225")
        waitFor("query") { FenreRiaAdServer.queries.isNotEmpty() }
        // last() takes the newest recorded query, in case more than one request reached the
        // server.
        val form = FenreRiaAdServer.queries.last()
        assertEquals("5225", form["widgetId"])
        assertEquals("YOUR_FENRERIA_APP_KEY", form["appKey"])
        assertFalse(form.containsKey("appSecret"))
        // One more idle lets the no-fill reply reach the view before the test checks that nothing
        // was set.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(view.imageUrl)
        assertNull(view.imageView.drawable)

        // Only after serveAd does the same widget get an ad, so the second showAd loads an image.
        FenreRiaAdServer.serveAd()
        view.showAd(true, "5225")
        waitFor("ad image") { view.imageView.drawable != null }
        assertTrue(view.imageUrl.endsWith("/api/ig/sdk/img/ad.png"))
        // The shown image is also written to the disk cache under its URL.
        assertNotNull(DiskCache.get(app).getFile(view.imageUrl))

        // the ad's landing page was cached with its stylesheet and the image the stylesheet names
        val landing = FenreRiaAdServer.start() + "/api/ig/sdk/lp/standin.html"
        val offline = OfflineManager.getInstance(app)
        // True when openResource yields a stream, which is closed at once; a null result means the
        // resource is not stored.
        fun cached(url: String) = offline.openResource(landing, url)?.use { true } == true
        // The page's stylesheet has the same path ending in .css, and the ad image is the one that
        // stylesheet names.
        waitFor("landing page cached") { offline.hasCache(landing) && cached(landing.replace(".html", ".css")) && cached(view.imageUrl) }
        val page = offline.readHtmlFromNetwork(landing, null, false).use { String(it.readBytes()) }
        assertTrue(page.contains("Stand-in ad"))
    }

    @Test
    fun landingPageStylesheetsAreScannedBesideThemselvesAndAMissingOneLosesNothing() {
        val page = FenreRiaAdServer.start() + "/api/ig/sdk/lp/styled.html"
        // wired as OfflineManager.prefetchHtml wires it, with stores of this test's app
        val configs = OfflineConfigManager(app)
        val store = PathUtils(app, configs)
        // Set on either outcome, so the wait ends whether the load succeeds or fails.
        var done = false
        OfflineHtmlLoader.Builder(app, configs, OfflineFetcher(store), store)
            .setListener(object : OfflineHtmlLoader.OfflineListener {
                override fun onSuccess(url: String, html: String?) { done = true }
                override fun onFailure(url: String) { done = true }
            }).build().load(page, null)
        waitFor("the page's load") { done }
        // css/styled.css names bg.png, beside itself, on a line with more parentheses after it
        assertNotNull(store.getResourceFile(page.replace("styled.html", "css/bg.png")))
        // css/gone.css is not on the server: the load still ends and the page's record is saved
        assertNotNull(configs.get(page))
        // an address with no scheme takes the page's
        assertEquals(setOf("http://cdn.example/x.js"),
            OfflineHtmlLoader.extractResourceUrls(page, "<script src=\"//cdn.example/x.js\"></script>".toByteArray(), null))
    }

    /**
     * Sends one ad query and returns what the callback got: 0 and null on success, otherwise the
     * code and message given to onError.
     */
    private fun query(): Pair<Int, String?> {
        var result: Pair<Int, String?>? = null
        InteractiveApi.queryAd(app, "5225", object : ResponseCallback<InteractiveAdBean> {
            override fun onSuccess(data: InteractiveAdBean) { result = 0 to null }
            override fun onError(code: Int, message: String?, body: String?) { result = code to message }
        })
        waitFor("reply") { result != null }
        return result!!
    }

    @Test
    fun errorRepliesReachTheCallbackAndLeaveTheSlotEmpty() {
        // The server's own code and message reach onError unchanged.
        FenreRiaAdServer.answerCode(3, "paused")
        assertEquals(3 to "paused", query())
        FenreRiaAdServer.reset()
        // An HTTP 500 is reported with the client-side code -1002, not with the status itself.
        FenreRiaAdServer.answerHttp(500)
        assertEquals(-1002, query().first)
        FenreRiaAdServer.reset()
        // A wrong secret makes the server answer 4001 with "signature error"; a null init callback
        // is accepted.
        FenreRiaSdk.initialize(app, config("wrong"), null)
        assertEquals(4001 to "signature error", query())

        // Port 1 on loopback refuses the connection, which the client reports as -1001.
        FenreRiaSdk.initialize(app, SdkConfiguration.Builder().appKey("k").appSecret("s")
            .apiHost("http://127.0.0.1:1").build(), null)
        assertEquals(-1001, query().first)
        // The server now has an ad, but the SDK points at the unreachable host, so the view must
        // stay empty.
        FenreRiaAdServer.serveAd()
        val view = InteractiveAdView(app)
        view.showAd(false, "5225")
        // A fixed pause instead of waitFor, because there is no event to wait for when nothing
        // should happen.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(view.imageView.drawable)
    }

    @Test
    fun imageComesFromTheDiskCacheBeforeTheNetwork() {
        val cache = DiskCache.get(app)
        val missing = FenreRiaAdServer.start() + "/api/ig/sdk/img/missing.png"
        var loaded: Bitmap? = null
        var failed = false
        val listener = object : ImageListener<Bitmap> {
            override fun onLoaded(image: Bitmap) { loaded = image }
            override fun onFailed() { failed = true }
        }
        // A 404 must fail the request and leave neither an entry nor a .tmp partial file in the
        // cache directory.
        ImageRequest(app, missing, 0, 0, ImageDecoder.BITMAP).apply { setListener(listener) }.load()
        waitFor("404 fails") { failed }
        assertNull(cache.getFile(missing))
        assertTrue(cache.directory.listFiles()!!.none { it.name.endsWith(".tmp") })

        // Copying the file under the name keyFor gives this URL puts it straight into the cache,
        // so the next request succeeds although the server still has no such image.
        File(FenreRiaAdServer.DATA, "ad.png").copyTo(File(cache.directory, DiskCache.keyFor(missing)), true)
        ImageRequest(app, missing, 0, 0, ImageDecoder.BITMAP).apply { setListener(listener) }.load()
        waitFor("cached image") { loaded != null }
        // The 64-pixel width shows that the bitmap was decoded from the copied file.
        assertEquals(64, loaded!!.width)
    }

    @Test
    fun statsAreUploadedInOneBatchGroupedByModule() {
        // stored in order on the reporter's serial executor, so both land in one batch
        StatsReporter.addEvents(arrayOf(PlayEvent(true, "s", "p", "sid"), ShowEvent("5225", ShowEvent.Result(true, 0, null, 1500))))
        // Picks the upload whose productItemsMap has the interstitial group; other uploads may be
        // recorded too.
        fun ours() = FenreRiaAdServer.statsUploads.map { JsonParser.parseString(it).asJsonObject }
            .firstOrNull { it["productItemsMap"].asJsonObject.has("adflysdk_interstitial") }
        var tries = 0
        // startUpload runs on the first try and then on every 25th, in case the events were stored
        // after an earlier call.
        waitFor("upload") { if (tries++ % 25 == 0) StatsReporter.startUpload(); ours() != null }
        val payload = ours()!!
        assertEquals("YOUR_FENRERIA_APP_KEY", payload["appKey"].asString)
        val interstitial = payload["productItemsMap"].asJsonObject["adflysdk_interstitial"].asJsonArray
        assertEquals(listOf("play", "show"), interstitial.map { it.asJsonObject["event"].asString })
        // Within its group an entry does not repeat the module name.
        assertFalse(interstitial[0].asJsonObject.has("module"))
        // The show event carries its widget id under wid.
        assertEquals("5225", interstitial[1].asJsonObject["wid"].asString)
    }
}

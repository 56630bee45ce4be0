/*
 * Runs the repositories against a local HTTP test server and an in-memory Room database. It checks
 * that data travels from the server through Room into UiState results, and that stored rows are
 * still returned when the network fails. Every repository gets the same database and preferences
 * and one of two Retrofit clients: api aims at the server, offline at a port where nothing
 * listens. settled waits for the first state that is not CrackedState, so each assertion sees a
 * finished result.
 */
package app.data

import android.app.Application
import android.content.pm.PackageManager
import androidx.room.Room
import app.api.ApiService
import app.content.CategoryWithSounds
import app.content.SolraLin
import app.prefs.PreferencesManager
import app.repository.CategoryNetworkBoundFetch
import app.repository.CategoryRepository
import app.repository.FakeContactRepository
import app.repository.PlaySoundRepositoryFactory
import app.repository.SoundRepositoryBase
import app.repository.SoundViewModel
import app.repository.fetchEffect
import app.repository.getSourceFromId
import app.state.UiState
import app.text.PermissionNames
import com.google.gson.Gson
import com.syderex.lorrovia.data.local.AppDatabase
import com.syderex.stubserver.StubServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoryServerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets its own empty database, and
     * close discards it.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
    private val prefs = PreferencesManager(app)
    private val base = StubServer.start()
    // built as AppComponent case 3 builds it: manifest meta-data through buildName, which yields the stand-in's URL
    private val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
    private val api = api(PermissionNames.buildName(meta["baseValue"].toString(), app.packageName, "${meta["ivValue"]}s"))
    /**
     * Nothing listens on port 1 of the loopback address, so every call through this client fails
     * with an IOException.
     */
    private val offline = api("http://127.0.0.1:1/")

    private fun api(url: String) = Retrofit.Builder().baseUrl(url)
        .addConverterFactory(GsonConverterFactory.create(Gson())).build().create(ApiService::class.java)

    private fun <T> Flow<UiState<T>>.settled(): UiState<T> = runBlocking {
        // Fails the test after 10 s if the flow never leaves CrackedState, instead of hanging.
        withTimeout(10_000) { first { it !is UiState.CrackedState } }
    }

    @After fun tearDown() {
        // The other tests expect successful replies, so any forced status is cleared.
        StubServer.failStatus = 0
        db.close()
    }

    @Test fun categoriesAndSoundsComeFromServerThroughRoomAndStayCached() {
        // buildName returns the test server's base URL whatever its arguments, which shows that
        // api is aimed at that server.
        assertEquals(base, PermissionNames.buildName("unused", "", ""))
        val categories = CategoryNetworkBoundFetch({}, CategoryRepository(app, db, api, prefs), false, {}).settled()
        assertTrue(categories is UiState.Success)
        assertEquals(listOf("Animals", "Horns", "Office"), categories.data!!.map { it.name })
        // Loads the sounds of category c2, and this stores their rows in Room.
        val sounds: UiState<CategoryWithSounds> = SoundViewModel(app, db, api, prefs).fetchSoundsByCategory("c2", false, {}, {}).settled()
        assertEquals(listOf("Air horn", "Car horn", "Ship horn"), sounds.data!!.sounds.map { it.name })
        // server unreachable: a forced refresh ends in Error carrying the stored rows
        val errors = mutableListOf<Throwable>()
        val cached = CategoryNetworkBoundFetch({}, CategoryRepository(app, db, offline, prefs), true, { errors += it }).settled()
        assertTrue(cached is UiState.Error && cached.error is IOException)
        // The Error state still carries the three stored categories, and the error callback ran
        // exactly once.
        assertEquals(3, cached.data!!.size)
        assertEquals(1, errors.size)
        // not forced and cached: no call at all
        val before = StubServer.calls
        assertTrue(SoundViewModel(app, db, offline, prefs).fetchSoundsByCategory("c2", false, {}, {}).settled() is UiState.Success)
        // The server's call counter did not move, so the cached rows answered without a request;
        // through the offline client any request would have failed.
        assertEquals(before, StubServer.calls)
    }

    @Test fun soundFileIsFetchedOnFirstPlayAndServed() {
        val repo = FakeContactRepository(app, db, api, prefs)
        // Fetches category c1's sounds first, so s2 is stored before it is looked up.
        SoundViewModel(app, db, api, prefs).fetchSoundsByCategory("c1", false, {}, {}).settled()
        val sound = repo.getSoundFromId("s2").settled().data!!
        assertTrue(sound.sound, sound.sound.endsWith("/media/tone2.mp3"))
        // Downloads the file from the returned URL, with use closing the response. More than 500
        // bytes shows a real body was served.
        val bytes = OkHttpClient().newCall(Request.Builder().url(sound.sound).build()).execute().use { it.body!!.bytes() }
        assertTrue(bytes.size > 500)
    }

    @Test fun effectsAndHttpErrors() {
        val factory = PlaySoundRepositoryFactory(app, db, api, prefs)
        // fetchEffect is called inside channelFlow, which gives it a scope to send its states
        // into, so settled can collect them.
        val effects = channelFlow { fetchEffect(factory, false, {}, {}) }.settled()
        assertEquals(listOf("Crack 1", "Crack 2", "Crack 3"), effects.data!!.map(SolraLin::name))
        StubServer.failStatus = 500
        val failed = channelFlow { fetchEffect(factory, true, {}, {}) }.settled()
        assertTrue(failed is UiState.Error && (failed.error as HttpException).code() == 500)
        // The status survives as an HttpException with code 500, and the three effects stored by
        // the first fetch are still returned.
        assertEquals(3, failed.data!!.size)
    }

    @Test fun famousContactsAndTheirVideo() {
        val repo = SoundRepositoryBase(app, db, api, prefs)
        val famous = repo.fetchFamousContacts({}, false, {}).settled()
        assertEquals(listOf("f1", "f2", "f3"), famous.data!!.map { it.id }.sorted())
        // The list comes without videos: every contact is famous and has an empty source until its
        // video is asked for.
        assertTrue(famous.data!!.all { it.isFamous && it.source.isEmpty() })
        val star = repo.getSourceFromId("f3").settled()
        // Asking for f3 by id fills in its video URL from the server.
        assertTrue(star is UiState.Success && star.data!!.source.endsWith("/media/f3.mp4"))
    }
}

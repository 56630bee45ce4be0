/*
 * Tests SolraLinViewModel and the effect list against StubServer. It uses a plain Application in
 * place of the app's own, an in-memory Room database, and a Retrofit ApiService whose base URL is
 * built from the manifest's meta-data. Work runs on background threads and the main looper, so
 * waitFor polls a condition for up to 10 s, idling the main looper between checks. nextEvent uses
 * waitFor to take one event from the view model's channel. StubServer.failStatus is a shared
 * switch: 500 makes requests fail, and tearDown sets it back to 0.
 */
package com.syderex.lorrovia.ui.crack_effect

import android.app.Application
import android.content.pm.PackageManager
import androidx.room.Room
import app.api.ApiService
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.NativeAdCompactBinding
import app.binding.BindingListAdapter
import app.content.SolraLin
import app.repository.insertAds
import app.ui.EffectListAdapter
import com.syderex.lorrovia.R
import kotlinx.coroutines.flow.first
import app.prefs.PreferencesManager
import app.prefs.PreferencesManager.PreferenceKeys
import app.repository.PlaySoundRepositoryFactory
import app.state.UiState
import app.text.PermissionNames
import com.syderex.lorrovia.data.local.AppDatabase
import com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel.SolraLinEvent
import com.syderex.stubserver.StubServer
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.viewModelScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The crack screen's rules: list with retry after a server error, ad rows, guide unless show_guide is off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SolraLinViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries keeps Room from rejecting queries made on the main thread, which
     * Robolectric's looper runs on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val prefs = PreferencesManager(app)
    private val vm: SolraLinViewModel

    init {
        StubServer.start()
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        val api = Retrofit.Builder().baseUrl(PermissionNames.buildName(meta["baseValue"].toString(), app.packageName, "${meta["ivValue"]}s"))
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)
        vm = SolraLinViewModel(PlaySoundRepositoryFactory(app, db, api, prefs), prefs, app)
    }

    @After fun tearDown() {
        StubServer.failStatus = 0
        db.close()
    }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            // Sleeping lets background threads make progress between idles, and the assertion
            // fails the test once the deadline passes.
            Thread.sleep(10)
        }
    }

    private fun nextEvent(): SolraLinEvent {
        var event: SolraLinEvent? = null
        // tryReceive never suspends, so an empty channel just yields null and the loop polls
        // again.
        waitFor { event = vm.eventChannel.tryReceive().getOrNull(); event != null }
        return event!!
    }

    @Test fun serverErrorThenRetryLoadsTheEffects() {
        StubServer.failStatus = 500
        vm.viewModelScope.launch { vm.onFragmentStart() }
        waitFor { vm.uiState.value is UiState.Error }
        // The error state still carries a list, and it is empty since nothing was loaded.
        assertTrue(vm.uiState.value!!.data!!.isEmpty())
        StubServer.failStatus = 0
        vm.retry()
        waitFor { vm.uiState.value is UiState.Success }
        assertEquals(listOf("Crack 1", "Crack 2", "Crack 3"), vm.uiState.value!!.data!!.map { it.name })
    }

    @Test fun guideShowsUntilShowGuideIsOff() {
        val effect = SolraLin(1, "Crack 1", "http://x/e1.png")
        vm.selectedEffect = effect
        runBlocking { prefs.setValue(PreferenceKeys.showGuideKey, true) }
        vm.viewModelScope.launch { vm.onSolraLinSelected(effect) }
        assertEquals(SolraLinEvent.ShowGuide, nextEvent())
        // the guide's result shows the chosen effect
        vm.viewModelScope.launch { vm.onGuideDone() }
        assertEquals(SolraLinEvent.ShowSolraLin(effect), nextEvent())
        // "don't show again" saved: straight to the effect
        runBlocking { prefs.setValue(PreferenceKeys.showGuideKey, false) }
        vm.viewModelScope.launch { vm.onSolraLinSelected(effect) }
        assertEquals(SolraLinEvent.ShowSolraLin(effect), nextEvent())
        // The flag is set back to true because the DataStore outlives this test in the process.
        runBlocking { prefs.setValue(PreferenceKeys.showGuideKey, true) }
    }

    @Test fun anAdRowBeforeEveryFifthEffectHiddenWithoutFill() {
        val rows = runBlocking { insertAds((1..6).map { SolraLin(it, "Crack $it", "x") }).first() }
        // An ad row with id 0 follows every fifth effect: six effects give ids 1 to 5, then 0,
        // then 6, seven rows in all.
        assertEquals(listOf(1, 2, 3, 4, 5, 0, 6), rows.map { it.id })
        val adapter = EffectListAdapter(LayoutInflater.from(app))
        adapter.submitList(rows)
        // The count is polled, since the adapter may apply the submitted list later.
        waitFor { adapter.itemCount == 7 }
        assertEquals(R.layout.item_ads_crack_effect, adapter.getItemViewType(5))
        assertEquals(R.layout.item_crack_effect, adapter.getItemViewType(6))
        val holder = adapter.onCreateViewHolder(FrameLayout(app), R.layout.item_ads_crack_effect)
        adapter.onBindViewHolder(holder, 5)
        val ad = (holder as BindingListAdapter.BindingViewHolder<*>).binding as NativeAdCompactBinding
        // Binding the ad row starts an ad load; with no fill, the ad view must end up hidden.
        waitFor { ad.adView.visibility == View.GONE }
    }
}

/*
 * Hosts the bottom-navigation screen and sets up app-wide services when it starts. initialize
 * configures the ad SDK and starts a Remote Config fetch. It then wires navigation, checks for an
 * in-app update, stores the music stream's maximum volume in MainViewModel and launches coroutines
 * that collect the view model's events. The hardware volume keys change the music stream directly
 * and write the new level back to the view model as a percent. onStart stops SolraLinService
 * whenever its flag says it is running, so coming back to this screen ends the overlay effect.
 */
package com.syderex.lorrovia.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.media.AudioManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import app.binding.ActivityMainBinding
import base.BaseActivity
import app.events.CollectWhenStartedActivityCollector
import com.syderex.lorrovia.R
import com.syderex.lorrovia.services.SolraLinService
import com.applovin.sdk.AppLovinSdk
import com.facebook.ads.AdSettings
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import app.di.ConfigCompleteListener
import kotlinx.coroutines.launch

class MainActivity : BaseActivity<ActivityMainBinding>() {
    lateinit var controller: NavController
    lateinit var audioManager: AudioManager


    override fun getLayoutResId(): Int = R.layout.activity_main

    /**
     * Runs on every touch before the views get it. The focused EditText's global visible rect is
     * compared with raw screen coordinates because both are measured in screen space. The event is
     * always passed on to super, so the tapped view still receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Check for touch down event
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)

                // If the touch was outside the EditText, hide the keyboard and clear focus
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    val windowToken = v.windowToken
                    // A null window token means the view is detached, and then focus and keyboard
                    // are left as they are.
                    if (windowToken != null) {
                        // Clear focus and hide the keyboard
                        v.clearFocus()
                        val inputMethodManager =
                            ContextCompat.getSystemService(this, InputMethodManager::class.java)
                        inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    var consentInformation: ConsentInformation? = null
    var consentForm: ConsentForm? = null

    override fun initialize() {
        val audienceNetworkMaxMediationProvider = "max"
        // The mediation provider is set before initializeSdk is called.
        AppLovinSdk.getInstance(this).setMediationProvider(audienceNetworkMaxMediationProvider)
        AppLovinSdk.initializeSdk(this, AdsInitListener(this))

        // Firebase Remote Config
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        RemoteConfigSettingsInit.invoke(settingsBuilder)
        val configSettings = settingsBuilder.build()
        // The settings are applied before the fetch below is started.
        remoteConfig.setConfigSettingsAsync(configSettings)
        // Registering the listener with this activity removes it automatically when the activity
        // stops.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this, ConfigCompleteListener(this, remoteConfig, 1))

        getBinding().setViewModel(getViewModel())
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        controller = navHostFragment.navController
        val navView: BottomNavigationView = getBinding().navigation
        navView.setupWithNavController(controller)
        // A null tint list keeps the menu icons' own colours instead of tinting them.
        getBinding().navigation.itemIconTintList = null
        // These two buttons sit outside the bottom navigation and navigate by destination id on
        // the same controller.
        getBinding().laserButton.setOnClickListener { controller.navigate(R.id.laserFragment) }
        getBinding().settingsButton.setOnClickListener { controller.navigate(R.id.settingsFragment) }

        // Setup in-app update

        setupAppUpdate()

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Must be set before any volume event. Both emitVolumeChange and syncVolumeToViewModel
        // scale by this value, which otherwise stays at the view model's default of 100.
        getViewModel().maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        AdSettings.setDataProcessingOptions(arrayOf())

        // Collect view model events
        lifecycleScope.launch {
            // Events sent by MainViewModel.emitVolumeChange arrive through eventFlow. Because that
            // flow comes from a channel, each event reaches only one collector and is handed to
            // AudioVolumeCollector.
            CollectWhenStartedActivityCollector(
                0L, getViewModel().eventFlow, this@MainActivity,
                AudioVolumeCollector(this@MainActivity) as suspend (Any?) -> Unit
            ).collect()
        }

        lifecycleScope.launch { LifecycleCollector(this@MainActivity).run() }
    }

    var appUpdateManager: AppUpdateManager? = null

    companion object {
        const val defaultCode = 0
    }

    val updateRequestCode = 124

    /**
     * Creates a new manager on every call, including the retry after a failure. The immediate flow
     * starts only when an update is available and immediate updates are allowed, and its outcome
     * returns to onActivityResult under updateRequestCode.
     */
    fun setupAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext ?: this)
        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo
        // An available update that may be installed at once starts the immediate update flow.
        appUpdateInfoTask.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                appUpdateManager!!.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, updateRequestCode)
            }
        }
    }

    /**
     * Resolved on the first getViewModel call from this activity's ViewModelStore, so the same
     * instance survives configuration changes.
     */
    val viewModelLazy: ViewModelLazy<MainViewModel> = ViewModelLazy(
        MainViewModel::class, { this@MainActivity.viewModelStore },
        { this@MainActivity.defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras })

    fun getViewModel(): MainViewModel {
        return viewModelLazy.value
    }

    /**
     * Shows exactly one of the two layouts; showMainView reverses this.
     */
    fun showFallbackView() {
        getBinding().mainLayout.visibility = View.GONE
        getBinding().fallbackLayout.visibility = View.VISIBLE
    }

    fun showMainView() {
        getBinding().mainLayout.visibility = View.VISIBLE
        getBinding().fallbackLayout.visibility = View.GONE
    }

    /**
     * The same listener instance is added in onResume and removed in onPause, so it is attached
     * only while the activity is resumed.
     */
    val listener = NavDestinationListener(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A cancel does nothing. Any other non-OK code shows a failure toast and runs the
            // update check again, which may start the flow once more.
            updateRequestCode -> when (resultCode) {
                RESULT_OK -> {
                    Toast.makeText(
                        applicationContext, "Update success!",
                        Toast.LENGTH_LONG
                    ).show()
                }
                RESULT_CANCELED -> {

                }
                else -> {
                    Toast.makeText(
                        applicationContext, "Update Failed!",
                        Toast.LENGTH_LONG
                    ).show()
                    setupAppUpdate()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Returning true consumes the key, so the system does not change the volume a second
            // time. FLAG_SHOW_UI still shows the system volume panel.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI,
                )
                syncVolumeToViewModel()
                return true
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
                )

                syncVolumeToViewModel()
                return true
            }

            else -> return super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        controller.removeOnDestinationChangedListener(listener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        controller.addOnDestinationChangedListener(listener)
    }

    override fun onStart() {
        super.onStart()
        // Also runs after the notification's stop action reopens this activity; by then the
        // service has already cleared the flag, so stopService is skipped.
        val isRunning: Boolean = SolraLinService.isRunning
        if (isRunning) stopService(
            Intent(
                this,
                SolraLinService::class.java
            )
        )
    }

    /**
     * Reads the stream level after the key adjusted it and stores it as a percent, truncated
     * toward zero. For example, level 7 with maxVolume 15 gives 7 * 100 / 15 = 46.67, stored as
     * 46.
     */
    fun syncVolumeToViewModel() {
        val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val model = getViewModel()
        val volumeState = model.volumePercentState
        // Retry until the new percent is stored atomically
        while (true) {
            val previous = volumeState.value
            if (volumeState.compareAndSet(previous, (current * 100.0f / model.maxVolume).toInt())) break
        }
    }
}

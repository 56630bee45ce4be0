/*
 * Plays a bundled splash video with the activity's top and bottom bars hidden, and on each resume
 * sends a proceed event through the splash view model. onReady collects that event while started:
 * offline it opens the connection dialog, otherwise it asks the app-open ad manager to show its
 * ad. When that ad finishes, premium users go straight to the main page, and others go there after
 * an interstitial completes. Destroying the view stops and releases the video and brings the main
 * view back.
 */
package com.syderex.lorrovia.ui.splash

import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import app.ads.AdManager
import app.base.BaseBindingFragment
import base.VideoPreparedListener
import app.binding.VideoBindingBase
import app.events.collectWhenStarted
import listener.VideoErrorListener
import com.syderex.lorrovia.MyApp
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import com.syderex.lorrovia.ui.activity.MainViewModel
import com.syderex.lorrovia.ui.splash.SplashViewModel.SplashScreenEvent
import kotlinx.coroutines.launch

class SplashFragment : BaseBindingFragment<VideoBindingBase>() {

    private val splashViewModel: SplashViewModel by viewModels()

    private val mainViewModel: MainViewModel by activityViewModels()

    inner class SplashAdCallback(private val fragment: SplashFragment, private val activity: FragmentActivity) : MyApp.AdCallback {
        // Both branches end on the main page; for non-premium users navigation waits until the
        // interstitial's completion listener continues.
        override fun onAdFinished(isUserPremium: Boolean) {
            if (isUserPremium){
                fragment.navigateWithDirections(ActionOnlyNavDirections(R.id.mainPageFragment))
            } else {
                AdManager.showInterstitial(activity, SplashNavigateCallback(fragment))
            }
        }

        inner class SplashNavigateCallback(private val fragment: SplashFragment) : AdManager.AdCompletionListener {
            override fun onContinue() {
                fragment.navigateWithDirections(ActionOnlyNavDirections(R.id.mainPageFragment))
            }
        }
    }

    val pageType = 4

    override fun getLayoutId(): Int = R.layout.fragment_splash

    override fun getDestinationId(): Int = R.id.splashFragment

    val menuResId: Int = 0

    val videoViewId = R.id.video_view

    override fun onReady() {
        collectWhenStarted(splashViewModel.eventFlow) { event ->
            when (event) {
                SplashScreenEvent.SplashProceed -> {
                    // Without a network the no-internet dialog opens; its retry starts the splash again.
                    if (!mainViewModel.isNetworkAvailable()) {
                        navigateTo(R.id.connectionDialog, null)
                        // Returning skips the ad request for this event only.
                        return@collectWhenStarted
                    }
                    activity?.let {
                        MyApp.instance.appOpenAdManager.showAd(it, SplashAdCallback(this, it))
                    }
                }
            }
        }
    }

    override fun setUp() {
        // Throws if no binding exists when setUp runs.
        val binding = binding!!
        binding.videoView.setOnPreparedListener(VideoPreparedListener(this))
        binding.videoView.setOnErrorListener(VideoErrorListener(1))
        // The URI points at the splash_video raw resource inside this app's package.
        val intro = Uri.parse("android.resource://" + requireContext().packageName + "/" + R.raw.splash_video)
        binding.videoView.setVideoURI(intro)
        val mainActivity = requireActivity() as MainActivity
        mainActivity.binding.topBar.visibility = View.GONE
        mainActivity.binding.bottomBar.visibility = View.GONE
    }

    fun isSwipeEnabled(): Boolean =  true

    companion object{
        const val DEFAULT_REQUEST_CODE = 0
    }

    override fun onDestroyView() {
        // Playback is stopped and the URI cleared before super handles view destruction.
        binding!!.videoView.run {
            stopPlayback()
            clearAnimation()
            suspend()
            setVideoURI(null)
        }
        super.onDestroyView()
        val mainActivity = requireActivity() as MainActivity
        mainActivity.showMainView()
    }


    override fun onResume() {
        super.onResume()
        binding!!.videoView.start()
        val viewModel = splashViewModel
        // A plain Channel is rendezvous, so send suspends until the onReady collector receives;
        // launching keeps onResume from waiting, and every resume sends a new proceed event.
        viewModel.viewModelScope.launch {
            viewModel.events.send(SplashScreenEvent.SplashProceed)
        }
    }

    override fun onLeave() {
        // Pauses the video; the next onResume starts it again.
        binding!!.videoView.pause()
    }

}

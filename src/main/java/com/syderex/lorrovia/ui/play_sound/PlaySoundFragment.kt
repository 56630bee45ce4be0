/*
 * Plays a chosen prank sound through an ExoPlayer holder, shows a banner and an MREC ad, and
 * offers a sound list and a timer list whose clicks come back to this fragment. setUp builds the
 * ads, the player and both RecyclerViews, while onReady registers the time-picker result and
 * starts the collectors that feed the view model's sound URI into the player and run the list,
 * mute and UI-event observers. The selected timer, muted, expanded and position values live in
 * PlaySoundViewModel flows that the click callbacks and progressTicker both update. onDestroyView
 * stops the ticker and releases the player.
 */
package com.syderex.lorrovia.ui.play_sound

import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.camera.camera2.interop.c_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.ads.AdManager
import app.ads.BannerAdListener
import app.base.BaseBindingFragment
import app.binding.PlaySoundBinding
import app.binding.BindingListAdapter
import app.binding.LayoutListAdapter
import app.callbacks.CallActionListener
import app.content.PrankSound
import app.content.Timer2
import app.events.collectOnViewLifecycleStarted
import app.events.sendToChannel
import app.playback.ExoPlayerHolder
import com.syderex.lorrovia.MyApp
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import com.syderex.lorrovia.ui.activity.MainViewModel
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import base.PlaybackListener
import callbacks.VerticalSeekBarListener
import com.google.android.exoplayer2.MediaItem
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import util.formatTime

class PlaySoundFragment : BaseBindingFragment<PlaySoundBinding>(), CallActionListener, BindingListAdapter.ClickHandler {

    /**
     * Scoped to this fragment, while mainViewModel is shared with the host activity.
     */
    val viewModel: PlaySoundViewModel by viewModels()
    val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Assigned only in setUp, so onDestroyView and the soundFlow collector throw if they run
     * before setUp has.
     */
    lateinit var mediaUtility: ExoPlayerHolder
    /**
     * Holds the last sound clicked while the network was available.
     */
    var track: PrankSound? = null
    private val mediaCallback = PlaybackListener(this)

    /**
     * Lazy so layoutInflater is read on first use, after the fragment is attached; clicks go back
     * through the ClickHandler callbacks below.
     */
    val firstAdapter by lazy {
        LayoutListAdapter(PrankSound.diffCallback, layoutInflater, R.layout.item_play_sound).apply {
            clickHandler = this@PlaySoundFragment
        }
    }

    val secondAdapter by lazy {
        LayoutListAdapter(Timer2, layoutInflater, R.layout.item_timer).apply {
            clickHandler = this@PlaySoundFragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_play_sound

    override fun getDestinationId(): Int = R.id.previewSoundCowCowFragment

    /**
     * The ticker is removed first so no queued run reaches the player after it is released, and
     * the adapters are detached so the RecyclerViews stop holding them past the view.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(progressTicker)
        binding!!.apply {
            soundList.adapter = null
            favoriteList.adapter = null
            rippleBackground.stopAnimation()
        }
        mediaUtility.releasePlayer()
        super.onDestroyView()
    }

    override fun setUp() {
        binding!!.apply {
            // Data Binding
            setPlaySoundViewModel(viewModel)
            setMainViewModel(this@PlaySoundFragment.mainViewModel)

            // Banner ad
            adView.showAd(true, "5225")
            (requireActivity() as MainActivity).showMainView()

            // MREC ad
            val activity = requireActivity()
            val parentView = rootLayout
            val adView = MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, activity)
            adView.setListener(BannerAdListener(activity, parentView))
            adView.setRevenueListener(c_2(activity, 7))
            val width = AppLovinSdkUtils.dpToPx(activity, 300)
            val height = AppLovinSdkUtils.dpToPx(activity, 250)
            adView.layoutParams = ConstraintLayout.LayoutParams(width, height)
            parentView.addView(adView)
            adView.loadAd()

            // Media player
            mediaUtility = ExoPlayerHolder(null, requireContext(), 1000L)
            // The listener is attached before createPlayer so it is in place for the new player.
            mediaUtility.listener = mediaCallback

            // Must come before the soundFlow collector in onReady calls setMedia.
            mediaUtility.createPlayer()

            // Default volume
            this@PlaySoundFragment.mainViewModel.emitVolumeChange(50)

            // Icon animation
            rippleBackground.buildAnimators()
            rippleBackground.startAnimation()
        }

        binding!!.apply {

            soundList.apply {

                // Adapters
                adapter = firstAdapter
                // Item size never changes with content, which lets RecyclerView skip relayout on
                // updates.
                setHasFixedSize(true)

                // To remove the change animation when an item will change
                // when we toggle play and pause button
                itemAnimator?.changeDuration = 0L
            }


            favoriteList.apply {
                adapter = secondAdapter
                setHasFixedSize(true)

                // To remove the change animation when an item will change
                // when we toggle play and pause button
                itemAnimator?.changeDuration = 0L
            }


            // Volume listener
            volumeSeekBar.setVerticalSeekbarListener(VerticalSeekBarListener { viewModel.sendToChannel(viewModel.eventChannel, PlaySoundViewModel.UiEvent.ChangeVolume(it)) })
        }
    }

    override fun onReady() {

        // Time picker result
        setFragmentResultListener("time_request") { _, bundle ->
            val seconds = bundle.getInt("time_result", -1)
            // A missing key yields -1, so only a real picker result is applied; for 90 seconds the
            // label uses formatTime(90000L) and the selection becomes a Timer2 with id 6 and 90
            // seconds, muted.
            if (seconds != -1) {
                val format = formatTime(seconds * 1000L)
                val label = viewModel.getApplication<Application>().getString(R.string.custom, format)
                viewModel.selectedSoundState.update { Timer2(6, seconds, label, true) }
                viewModel.mutedState.update { true }
            }
        }

        // Media URI state flow
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection lasts until the view lifecycle drops below CREATED, that is until the
            // view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {

                // Setup media URI
                launch {
                    // Null or empty sound strings are skipped; each new URI replaces the media, is
                    // read through MyApp.simpleCache and stays paused.
                    viewModel.soundFlow.collect { state ->
                        state?.data?.sound?.takeIf { it.isNotEmpty() }?.let { uri ->
                            mediaUtility.setMedia(MediaItem.fromUri(Uri.parse(uri)), MyApp.simpleCache)
                            mediaUtility.setPlaying(false)
                        }
                    }
                }
            }
        }

        // Other UI observations
        collectOnViewLifecycleStarted {
            // Sound list
            launch { ListObserverCoroutine(this@PlaySoundFragment).observe() }
            // Loop state
            launch { MuteObserverCoroutine(this@PlaySoundFragment).observe() }
            // Timer list
            launch { ItemsObserverCoroutine(this@PlaySoundFragment).observe() }
            // UI events
            launch { PlaySoundCollectJob(this@PlaySoundFragment).collect() }
        }
    }

    /**
     * Bound to the main looper so progressTicker works with the player on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    // Counts the timer down and starts playback once it runs out
    val progressTicker = object : Runnable {
        override fun run() {
            // At zero or below the position is set to -1 and playback starts, ending the loop;
            // otherwise the view model advances the position and the ticker runs again after 200
            // ms.
            if (viewModel.positionState.value <= 0L) {
                viewModel.positionState.update { -1L }
                mediaUtility.setPlaying(true)
            } else {
                viewModel.updatePosition()
                handler.postDelayed(this, 200)
            }
        }
    }

    /**
     * Null clicks are ignored. Id 6 opens the time picker with the item's seconds, any other id
     * becomes the selection and is muted unless its id is 0, and the expanded state toggles in
     * both cases.
     */
    override fun onCallRequested(call: Timer2?) {
        call?.let {
            when (call.id) {
                6 -> viewModel.sendToChannel(
                    viewModel.eventChannel,
                    PlaySoundViewModel.UiEvent.ShowTimePicker(call.seconds)
                )
                else -> {
                    viewModel.selectedSoundState.update { call }
                    viewModel.mutedState.update { call.id != 0 }
                }
            }
            viewModel.expandedState.update { !it }
        }
    }

    /**
     * Without a network only PauseClickedEvent is sent; otherwise the sound is kept in track and
     * ResetClickedEvent is sent.
     */
    override fun onCallDeclined(call: PrankSound?) {
        if (call == null) return
        if (!mainViewModel.isNetworkAvailable()) viewModel.sendToChannel(viewModel.eventChannel, PlaySoundViewModel.UiEvent.PauseClickedEvent)
        else {
            track = call
            viewModel.sendToChannel(viewModel.eventChannel, PlaySoundViewModel.UiEvent.ResetClickedEvent)
        }
    }
}

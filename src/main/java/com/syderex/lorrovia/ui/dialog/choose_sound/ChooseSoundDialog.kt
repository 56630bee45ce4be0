/*
 * Shows a dialog that cannot be dismissed, listing hair sounds and previewing the chosen one with
 * an AudioPlayer that reads from assets. The list loads in onStart only while the view model's
 * list is empty. A selection arriving through onCallStarted updates the selected index and posts a
 * PlaySound event. Events are collected while the view lifecycle is started. onPause drops focus
 * and rewinds, and onDestroyView releases the player and detaches the adapter.
 */
package com.syderex.lorrovia.ui.dialog.choose_sound

import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CallStateListener
import com.syderex.lorrovia.R
import app.content.HairSound
import app.binding.ChooseSoundBinding
import app.events.collectOnViewLifecycleStarted
import app.events.sendToChannel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.playback.AudioPlayer
import app.binding.BindingListAdapter
import app.binding.LayoutListAdapter
import app.ui.base.BaseBindingDialogFragment

class ChooseSoundDialog : BaseBindingDialogFragment<ChooseSoundBinding>(),
    BindingListAdapter.ClickHandler,
    CallStateListener {

    val viewModel by viewModels<ChooseSoundViewModel>()

    lateinit var mediaPlayerUtility: AudioPlayer

    override fun onCallStarted(sound: HairSound?) {
        if (sound == null) return
        viewModel.run {
            // Picking the sound that is already selected does nothing. With index 2 selected,
            // choosing 2 is ignored, while choosing 3 stores 3 and sends PlaySound.
            if (soundIndex.value != sound.index) {
                soundIndex.update { sound.index }
                sendToChannel(eventChannel, ChooseSoundViewModel.UiEvent.PlaySound(sound.source))
            }
        }
    }

    override fun isDismissable(): Boolean {
        return false
    }

    /**
     * Built once for each dialog instance on first use, so the same adapter is attached again if
     * the view is recreated.
     */
    val listAdapter : LayoutListAdapter<HairSound> by lazy {
        LayoutListAdapter(HairSound, layoutInflater, R.layout.item_hair_sound).apply {
            clickHandler = this@ChooseSoundDialog
        }
    }

    override fun onDestroyView() {
        mediaPlayerUtility.run {
            // Pending progressPoller callbacks are removed first, so none runs after the player is
            // released.
            handler.removeCallbacks(progressPoller)
            player?.let { mediaPlayer ->
                if (prepared) {
                    mediaPlayer.stop()
                }
                controller.value.abandonFocus()
                mediaPlayer.reset()
                mediaPlayer.release()
            }
            // With player null, a later onPause skips seekTo through the safe call.
            player = null
        }
        // The lazy adapter outlives the view, so the RecyclerView's reference to it is cleared.
        binding.list.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        mediaPlayerUtility.onFocusLost()
        mediaPlayerUtility.player?.seekTo(0)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        viewModel.run {
            if (soundList.value.isEmpty()) {
                // Loading runs in viewModelScope and survives view recreation, and the empty check
                // keeps each restart from reloading a filled list.
                viewModelScope.launch(block = OnStartLoader(this))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_sound
    }

    override fun onViewReady() {
        binding.setViewModel(viewModel)
        // Scroll restoration waits until the list has items, which matters because the sounds load
        // asynchronously.
        listAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.list.adapter = listAdapter
        binding.list.setHasFixedSize(true)
        // A zero change duration lets selection rebinds update items without a crossfade.
        binding.list.itemAnimator?.changeDuration = 0L
        // Created here; onDestroyView reads this lateinit field, so onViewReady must run before it.
        mediaPlayerUtility = AudioPlayer(requireContext(), object : AudioPlayer.PlayerListener {})
        mediaPlayerUtility.fromAssets = true
        mediaPlayerUtility.prepare()
        collectOnViewLifecycleStarted(ScopeLaunchBlock(this))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

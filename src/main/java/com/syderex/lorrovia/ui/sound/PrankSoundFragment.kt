/*
 * Shows the sounds of one category in a grid, with an ad banner and a view that appears when there
 * is no internet. setUp binds the view model and attaches the shared adapter to the RecyclerView.
 * onReady then collects two streams while the view lifecycle is started: the sound state, which
 * SoundStateCollector renders, and the view model's events. onStart asks the view model to fetch
 * the sounds. onCallEnded sends a preview event for the sound it receives.
 */
package com.syderex.lorrovia.ui.sound

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingFragment
import app.binding.PrankSoundBindingBase
import app.binding.BindingListAdapter
import app.callbacks.CountdownListener
import app.content.CategorySound
import app.content.PrankSound
import app.events.collectOnViewLifecycleStarted
import app.state.UiState
import app.ui.EffectGridAdapter
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import com.syderex.lorrovia.ui.activity.MainViewModel
import kotlinx.coroutines.launch

class PrankSoundFragment: BaseBindingFragment<PrankSoundBindingBase>(), CountdownListener,
    BindingListAdapter.ClickHandler {
    override fun getLayoutId(): Int {
        return 2131558542
    }

    override fun getDestinationId(): Int {
        return R.id.prankSoundFragment
    }

    override fun setUp() {
        // Assumes setUp runs while the view binding exists; a null binding here throws.
        val binding = binding!!
        binding.setViewModel(viewModel)
        binding.adView.showAd(true, "5225")
        (requireActivity() as MainActivity).showMainView()

        val adapter = soundAdapter.apply {
            // RecyclerView waits to restore the saved scroll position until the list has items, so
            // a position survives a list that loads asynchronously.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        binding.recyclerView.apply {
            this.adapter = adapter
            setHasFixedSize(true)

            // Turns off the change animation so items that rebind on a new list don't cross-fade.
            itemAnimator?.changeDuration = 0
        }
    }

    override fun onReady() {
        collectOnViewLifecycleStarted {
            launch {
                viewModel.soundState.collect(SoundStateCollector(this@PrankSoundFragment))
            }
            launch {
                PrankSoundDataCollector(this@PrankSoundFragment).collectEvents()
            }
        }
    }

    val viewModel: PrankSoundViewModel by viewModels()
    val mainViewModel: MainViewModel by activityViewModels()

    /**
     * The lazy adapter is created once per fragment and kept across view recreations, with this
     * fragment receiving its clicks.
     */
    val soundAdapter: EffectGridAdapter by lazy { EffectGridAdapter(layoutInflater).apply { clickHandler = this@PrankSoundFragment } }
    override fun onCallEnded(sound: PrankSound?) {
        val model = viewModel
        if (sound != null) {
            // eventChannel is a rendezvous channel, so send suspends until the events collector
            // receives; viewModelScope keeps it pending even if this view goes away.
            model.viewModelScope.launch {
                // Ask the screen to preview the chosen sound
                model.eventChannel.send(
                    PrankSoundViewModel.UiEvent.PreviewSound(
                        sound.id,
                        model.savedStateHandle.get<String>("id_category"),
                        sound.name.orEmpty()
                    )
                )
            }
        }
    }

    override fun onCallProgress(sound: CategorySound?) {
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached first to stop it holding on to the
        // destroyed RecyclerView.
        binding!!.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        val model = viewModel
        // Every start, including the first when the state is still null, triggers a NORMAL fetch
        // unless the state is CrackedState.
        if (model.soundState.value !is UiState.CrackedState) {
            model.viewModelScope.launch {
                model.fetchTrigger.send(PrankSoundViewModel.FetchMode.NORMAL)
            }
        }
    }

}

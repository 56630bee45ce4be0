/*
 * Shows the category sound list with a banner ad and forwards user actions to its view model.
 * Fetches are requested by sending a FetchMode into the view model's channel: NORMAL on each start
 * unless the state is already CrackedState, and FORCE through refresh. Once the view is ready, a
 * data collector and an event collector run under the view lifecycle. A non-null sound passed to
 * onCallProgress becomes a PreviewCategory event.
 */
package com.syderex.lorrovia.ui.category

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingFragment
import app.binding.CategoryBindingBase
import app.binding.BindingListAdapter
import app.callbacks.CountdownListener
import app.content.CategorySound
import app.content.PrankSound
import app.events.collectOnViewLifecycleStarted
import app.state.UiState
import app.ui.LorroViaAdapter
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import com.syderex.lorrovia.ui.activity.MainViewModel
import kotlinx.coroutines.launch

class CategoryFragment : BaseBindingFragment<CategoryBindingBase>(), CountdownListener, BindingListAdapter.ClickHandler {

    val viewModel: CategoryViewModel by viewModels()
    val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Built once per fragment and reused when the view is recreated; the fragment itself receives
     * the item clicks.
     */
    val adapter: BindingListAdapter<CategorySound> by lazy {
        LorroViaAdapter(layoutInflater).apply { clickHandler = this@CategoryFragment }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so detaching it before super lets the old RecyclerView be
        // released.
        binding!!.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val model = viewModel
        // Request a fetch unless the categories are already in that state
        if (model.uiState.value !is UiState.CrackedState) {
            // fetchRequests has no buffer, so send suspends until uiState receives it; launching
            // the send keeps onStart from blocking.
            model.viewModelScope.launch { model.fetchRequests.send(CategoryViewModel.FetchMode.NORMAL) }
        }
    }

    override fun onCallEnded(data: PrankSound?) {}

    override fun onCallProgress(sound: CategorySound?) {
        val model = viewModel
        // A null sound is ignored and no event is sent.
        if (sound != null) {
            model.viewModelScope.launch {
                model.events.send(CategoryViewModel.CategoryEvent.PreviewCategory(sound))
            }
        }
    }

    override fun setUp() {
        val binding = binding!!
        binding.setViewModel(viewModel)
        binding.adView.showAd(true, "5225")
        (requireActivity() as MainActivity).showMainView()
        with(adapter) {
            // PREVENT_WHEN_EMPTY holds back scroll restoration until the list has items, so a
            // saved position is not spent on the empty list shown before the data arrives.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        with(binding.recyclerView) {
            adapter = this@CategoryFragment.adapter
            setHasFixedSize(true)
            // A zero change duration stops updated items from cross-fading when the list changes.
            itemAnimator?.changeDuration = 0
        }
    }

    override fun onReady() {
        collectOnViewLifecycleStarted {
            // The two collectors are launched separately so they run concurrently instead of one
            // waiting for the other to finish.
            launch { ObservableDataCollector(this@CategoryFragment).collectData() }
            launch { EventCollector(this@CategoryFragment).collectEvents() }
        }
    }

    /**
     * Asks the view model for a forced fetch (the refresh after the ad step).
     */
    fun refresh() {
        // Like the request in onStart, the send is launched so the unbuffered channel does not
        // block the caller.
        viewModel.viewModelScope.launch { viewModel.fetchRequests.send(CategoryViewModel.FetchMode.FORCE) }
    }

    override fun getLayoutId(): Int = R.layout.fragment_category_sound

    override fun getDestinationId(): Int = R.id.mainFlowFragment

}

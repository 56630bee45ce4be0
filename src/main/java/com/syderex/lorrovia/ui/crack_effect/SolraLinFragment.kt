package com.syderex.lorrovia.ui.crack_effect

import android.app.Application
import android.provider.Settings
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.SolraLinBinding
import app.binding2.BindingListAdapter
import app.callbacks.ContactLookupListener
import app.content.SolraLin
import app.solralin.BindingFragment
import app.events.collectOnViewLifecycleStarted
import app.events.sendToChannel
import app.state.UiState
import app.ui.EffectListAdapter
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import com.syderex.lorrovia.ui.activity.MainViewModel
import kotlinx.coroutines.launch

class SolraLinFragment :
    BindingFragment<SolraLinBinding>(),
    BindingListAdapter.ClickHandler
    , ContactLookupListener
{

    override fun onContactFound(effect: SolraLin?) {
        // A null effect is ignored.
        effect ?: return

        // The effect is stored before the permission check, so it is set on both paths; the guide
        // result below relies on it.
        crackViewModel.selectedEffect = effect
        if (!Settings.canDrawOverlays(crackViewModel.getApplication<Application>()))
            crackViewModel.sendToChannel(crackViewModel.eventChannel, SolraLinViewModel.SolraLinEvent.OverlayPermissionRequired)
        else
            crackViewModel.viewModelScope.launch { crackViewModel.onSolraLinSelected(effect) }
    }

    companion object {
        const val defaultIndex = 0
    }


    override fun layoutId(): Int = R.layout.fragment_crack_effect

    override fun adViewId(): Int = R.id.adView

    private val viewModel: SolraLinViewModel by viewModels()

    private val mainViewModel: MainViewModel by activityViewModels()

    internal val crackViewModel: SolraLinViewModel get() = viewModel

    override fun screenType(): Int = 3

    override fun hasBottomMenu() = true

    override fun navigationIndex() = defaultIndex

    override fun initView() {

        binding.viewModel = crackViewModel

        binding.adView.showAd(true, "5225")

        (requireActivity() as MainActivity).showMainView()
        // Restoring the scroll position waits until the adapter has items, so a restore before
        // data arrives is not lost.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.recyclerView.apply {
            adapter = this@SolraLinFragment.adapter
            setHasFixedSize(true)
            // A zero change duration skips the cross-fade when an item is updated.
            itemAnimator?.changeDuration = 0
        }
    }

    // The fragment keeps this adapter across view recreations, created on first use in initView.
    private val adapter: EffectListAdapter by lazy {
        EffectListAdapter(layoutInflater).apply {
            clickHandler = this@SolraLinFragment
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the destroyed RecyclerView be released while the fragment
        // still holds the adapter.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun observableData() {
        setFragmentResultListener("overlay_request") { _, bundle ->
            if(bundle.getBoolean("overlay_result", false)){
                crackViewModel.sendToChannel(crackViewModel.eventChannel, SolraLinViewModel.SolraLinEvent.OverlayGranted)
            }
        }
        setFragmentResultListener("guide_request") { _, bundle ->
            if(bundle.getBoolean("guide_result", false) && crackViewModel.selectedEffect != null){
                crackViewModel.viewModelScope.launch { crackViewModel.onGuideDone() }
            }
        }

        // Each collector suspends, so they need separate launches; one launch would never reach
        // the second.
        collectOnViewLifecycleStarted { scope ->
            scope.launch { observeState() }
            scope.launch { observeEvents() }
        }
    }

    override fun onStart() {
        super.onStart()

        with(crackViewModel) {
            // Every start calls onFragmentStart unless the state is already CrackedState, so
            // returning to the screen keeps a cracked state.
            if(uiState.value !is UiState.CrackedState)
                viewModelScope.launch {
                    onFragmentStart()
                }
        }
    }
}

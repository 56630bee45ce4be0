/*
 * Lists crack effects and runs the flow that shows a picked effect over the home screen. A picked
 * effect is stored in the view model; without overlay permission, the fragment routes the user
 * through the overlay dialog, whose positive result opens the system permission screen. Events
 * from the view model drive the guide dialog and, on ShowSolraLin, start SolraLinService with the
 * effect's source. State and event flows are collected from onReady, and onStart asks the view
 * model to load unless it already holds a cracked state.
 */
package com.syderex.lorrovia.ui.crack_effect

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.SolraLinBinding
import app.binding.BindingListAdapter
import app.callbacks.ContactLookupListener
import app.content.SolraLin
import app.base.BaseBindingFragment
import app.events.collectOnViewLifecycleStarted
import app.events.sendToChannel
import app.state.UiState
import app.ui.EffectListAdapter
import com.syderex.lorrovia.R
import com.syderex.lorrovia.services.SolraLinService
import com.syderex.lorrovia.ui.activity.MainActivity
import com.syderex.lorrovia.ui.activity.MainViewModel
import kotlinx.coroutines.launch
import java.net.SocketTimeoutException

class SolraLinFragment :
    BaseBindingFragment<SolraLinBinding>(),
    BindingListAdapter.ClickHandler
    , ContactLookupListener
{

    // Called with the picked effect; a null effect is ignored.
    override fun onContactFound(effect: SolraLin?) {
        effect ?: return

        // Stored first so that the guide result handler, which needs a non-null selectedEffect,
        // can continue the flow after the dialogs.
        crackViewModel.selectedEffect = effect
        // The permission is checked on every pick, so a revoked permission sends the user through
        // the dialog again.
        if (!Settings.canDrawOverlays(crackViewModel.getApplication<Application>()))
            crackViewModel.sendToChannel(crackViewModel.eventChannel, SolraLinViewModel.SolraLinEvent.OverlayPermissionRequired)
        else
            crackViewModel.viewModelScope.launch { crackViewModel.onSolraLinSelected(effect) }
    }

    companion object {
        const val defaultIndex = 0
    }


    override fun getLayoutId(): Int = R.layout.fragment_crack_effect

    override fun getDestinationId(): Int = R.id.prankAlertFlowFragment

    fun adViewId(): Int = R.id.adView

    // viewModel is scoped to this fragment and mainViewModel to the host activity; crackViewModel
    // is only another name for viewModel.
    private val viewModel: SolraLinViewModel by viewModels()

    private val mainViewModel: MainViewModel by activityViewModels()

    internal val crackViewModel: SolraLinViewModel get() = viewModel

    fun screenType(): Int = 3

    fun hasBottomMenu() = true

    fun navigationIndex() = defaultIndex

    override fun setUp() {

        binding!!.setViewModel(crackViewModel)

        binding!!.adView.showAd(true, "5225")

        (requireActivity() as MainActivity).showMainView()
        // The RecyclerView restores its saved scroll position only once the adapter has items, so
        // the restore is not spent on an empty first list.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding!!.recyclerView.apply {
            adapter = this@SolraLinFragment.adapter
            setHasFixedSize(true)
            // With a change duration of zero, item updates apply at once instead of cross-fading.
            itemAnimator?.changeDuration = 0
        }
    }

    // Created on first use and kept for the fragment's lifetime, so it outlives each view;
    // onDestroyView detaches it from the old RecyclerView.
    private val adapter: EffectListAdapter by lazy {
        EffectListAdapter(layoutInflater).apply {
            clickHandler = this@SolraLinFragment
        }
    }

    override fun onDestroyView() {
        binding?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    override fun onReady() {
        // The result keys must match the ones the overlay dialog sends; only a true overlay_result
        // moves on to the settings screen.
        setFragmentResultListener("overlay_request") { _, bundle ->
            if(bundle.getBoolean("overlay_result", false)){
                crackViewModel.sendToChannel(crackViewModel.eventChannel, SolraLinViewModel.SolraLinEvent.OverlayGranted)
            }
        }
        // The guide finishes the flow only while an effect is still selected.
        setFragmentResultListener("guide_request") { _, bundle ->
            if(bundle.getBoolean("guide_result", false) && crackViewModel.selectedEffect != null){
                crackViewModel.viewModelScope.launch { crackViewModel.onGuideDone() }
            }
        }

        collectOnViewLifecycleStarted {
            // Each collector runs in its own coroutine, so one never waits for the other.
            launch { observeState() }
            launch { observeEvents() }
        }
    }

    // The list shows the effects of every state; the retry panel shows on a network error.
    private suspend fun observeState() {
        crackViewModel.uiState.collect { state ->
            state ?: return@collect
            binding!!.contentNoInternet.root.visibility =
                if (state is UiState.Error && (!mainViewModel.isNetworkAvailable() || state.error is SocketTimeoutException)) View.VISIBLE else View.GONE
            // Null data leaves the current list unchanged.
            state.data?.let { adapter.submitList(it) }
        }
    }

    private suspend fun observeEvents() {
        crackViewModel.eventFlow.collect { event ->
            when (event) {
                SolraLinViewModel.SolraLinEvent.OverlayPermissionRequired -> navigateTo(R.id.overlayDialog, null)
                // The system screen where the user allows drawing over other apps
                SolraLinViewModel.SolraLinEvent.OverlayGranted -> startActivity(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + requireContext().packageName))
                )
                SolraLinViewModel.SolraLinEvent.ShowGuide -> navigateTo(R.id.showNext, null)
                is SolraLinViewModel.SolraLinEvent.ShowSolraLin -> {
                    // The effect's source goes to the service under the extra key
                    // source_crack_effect, which the service must read with the same key.
                    ContextCompat.startForegroundService(
                        requireContext(),
                        Intent(requireContext(), SolraLinService::class.java).putExtra("source_crack_effect", event.effect.source)
                    )
                    // The crack shows over the home screen
                    startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        with(crackViewModel) {
            // Loading is skipped when the view model already holds a CrackedState, so returning to
            // the fragment keeps that state.
            if(uiState.value !is UiState.CrackedState)
                viewModelScope.launch {
                    onFragmentStart()
                }
        }
    }
}

package com.syderex.lorrovia.ui.overview

import adapters.BaseListAdapter
import adapters.DataBoundListAdapter
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import com.google.android.flexbox.FlexboxLayoutManager
import databinding.FragmentOverviewBinding
import ec.w_2
import entity.TimeOption
import extension.gone
import extension.visible
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import screen.ScreenSettings
import util.collectLatestViewLifecycle
import util.sendEvent

class OverviewFragment :
    BaseFragment<FragmentOverviewBinding>(), ScreenSettings, BaseListAdapter.OnItemClickListener {

    val viewModel: OverviewViewModel by viewModels()

    private val adapter by lazy {
        DataBoundListAdapter(
            TimeOption,
            layoutInflater,
            R.layout.adapter_contact_item
        ).apply { clickListener = this@OverviewFragment }
    }
    private val handler = Handler(Looper.getMainLooper())
    private val timerRunnable = TimerRunnable(this)

    /**
     * Posts itself every 200 ms on the main looper until remainingTime reaches zero or below, or
     * until onDestroyView removes it.
     */
    class TimerRunnable(private val fragment: OverviewFragment) : Runnable {

        override fun run() {

                // remainingTime starts at -1 in the view model, so a run before any countdown is
                // set goes straight to the finish branch.
                if (fragment.viewModel.remainingTime.value <= 0L) {
                    // Chuyển sang MainActivity khi fragment không hiển thị
                    if (!fragment.isResumed) {
                        // Built from the application context so the intent does not depend on this
                        // fragment's host, and the flags bring the app's task forward while the
                        // screen is not in front.
                        val intent = Intent(
                            fragment.requireContext().applicationContext,
                            MainActivity::class.java
                        ).apply {
                            flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        }
                        fragment.startActivity(intent)
                    }

                    val model = fragment.viewModel
                    model.viewModelScope.launch { model.reset() }
                } else {
                    // The binding may be unavailable at this point; the failure is ignored so the
                    // countdown still advances.
                    try {
                        fragment.binding.ctlTimer.visible()
                        fragment.binding.ctlTakeCall.gone()
                    } catch (e: Exception) {

                    }
                    // Steps match the 200 ms delay, so the value is in milliseconds: 5000 takes 25
                    // ticks to reach 0.
                    fragment.viewModel.remainingTime.update {
                        it - 200
                    }
                    fragment.handler.postDelayed(this, 200)
                }

        }
    }

    /**
     * A null option is ignored. Type 6 opens the picker seeded with the option's current seconds
     * instead of selecting it directly.
     */
    override fun onCountdownTick(option: TimeOption?) {
        if (option == null) return
        val model = viewModel
        // Type 6 is the custom time, chosen in the time picker
        if (option.type == 6) {
            model.sendEvent(model.eventChannel, OverviewViewModel.UiEvent.ShowTimePicker(option.second))
        } else {
            model.selectedOption.update { option }
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_overview

    override fun getViewId(): Int = R.id.content

    override fun getMenuId(): Int = -1


    override fun setupViews() {
        binding.setViewModel(viewModel)
        binding.adView.showAd(true, "5225")

        (requireActivity() as MainActivity).updateToolbar()
        adapter.apply {
            // Scroll position is restored only once the list holds items, not onto the initial
            // empty list.
            setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
        }
        binding.rvTimeOptions.apply {
            this.adapter = this@OverviewFragment.adapter
            layoutManager = FlexboxLayoutManager(context).apply {
                this.v()
                this.u(0)
                this.t(0)
            }
        }
    }

    override fun isFullScreen(): Boolean = false
    override val spanCount: Int
        get() = 3


    override fun onDestroyView() {
        // The adapter is lazy and lives with the fragment, so it is detached here to drop its link
        // to the destroyed RecyclerView.
        binding.rvTimeOptions.adapter = null
        // Stops the ticks before the view goes, so the runnable no longer reaches the binding.
        handler.removeCallbacks(timerRunnable)
        super.onDestroyView()

    }


    override fun observeResults() {
        setFragmentResultListener("time_request") { _, bundle ->
            val result = bundle.getInt("time_result", -1)
            if (result != -1) {
                val model = viewModel
                val label = w_2.R(result * 1000L)
                model.selectedOption.update {
                    TimeOption(6, result, label, true)
                }
            }
        }
        collectLatestViewLifecycle { scope ->
            scope.launch { observeData(viewModel, adapter) }
            scope.launch { observeEvent(viewModel) }
        }
    }


    companion object {
        const val INITIAL_FLAG = 0
    }
}

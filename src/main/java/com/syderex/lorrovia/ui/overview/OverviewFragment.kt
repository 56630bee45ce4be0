/*
 * Runs a countdown screen that shows a wrapping list of time chips, lets the user pick a preset or
 * a custom time, and steps a timer held in the view model. Chip clicks come in through
 * onCountdownTick and either update the view model's selected option or, for the custom entry,
 * send an event that asks for a time picker. The picker's answer comes back as a fragment result,
 * which onReady turns into a custom option. Once posted, TimerRunnable runs on the main looper and
 * takes 200 ms off timerMillis on each pass until the value reaches zero. It then hands over to
 * finishCountdownContinuation. onDestroyView cancels any pending pass and detaches the adapter.
 */
package com.syderex.lorrovia.ui.overview

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingFragment
import app.binding.OverviewBinding
import app.binding.BindingListAdapter
import app.binding.LayoutListAdapter
import app.callbacks.ResultListener
import app.content.Timer2
import app.events.collectOnViewLifecycleStarted
import app.events.sendToChannel
import app.overview.finishCountdownContinuation
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.activity.MainActivity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import util.formatTime
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OverviewFragment :
    BaseBindingFragment<OverviewBinding>(), BindingListAdapter.ClickHandler, ResultListener {

    val viewModel: OverviewViewModel by viewModels()

    /**
     * Built lazily, on first access in setUp, not when the fragment is constructed; setting
     * clickHandler to this fragment sends chip clicks back here.
     */
    val adapterLazy = lazy {
        LayoutListAdapter(
            Timer2,
            layoutInflater,
            R.layout.item_chip_time
        ).apply { clickHandler = this@OverviewFragment }
    }
    private val adapter by adapterLazy
    val handler = Handler(Looper.getMainLooper())
    /**
     * A single shared instance, so removeCallbacks in onDestroyView cancels exactly the runnable
     * that run() keeps reposting.
     */
    val timerRunnable = TimerRunnable(this)

    class TimerRunnable(private val fragment: OverviewFragment) : Runnable {

        override fun run() {

                // Zero or below ends the countdown, and the view model's starting value of -1
                // counts as finished; for example 400 becomes 200, then 0, so the third pass ends
                // it.
                if (fragment.viewModel.timerMillis.value <= 0L) {
                    // Chuyển sang MainActivity khi fragment không hiển thị
                    if (!fragment.isResumed) {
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
                    // Runs in viewModelScope so it is not tied to the view, and because nothing
                    // reposts on this branch the loop stops here.
                    model.viewModelScope.launch { finishCountdownContinuation(model) }
                } else {
                    try {
                        // binding!! throws once the view is gone; the catch lets the decrement and
                        // repost below still happen.
                        fragment.binding!!.firstFrame.isVisible = true
                        fragment.binding!!.secondFrame.isGone = true
                    } catch (e: Exception) {

                    }
                    fragment.viewModel.timerMillis.update {
                        it - 200
                    }
                    // The delay matches the 200 subtracted above, so each pass removes one
                    // interval's worth of time.
                    fragment.handler.postDelayed(this, 200)
                }

        }
    }

    /**
     * Null is ignored. Id 6 opens the picker, seeded with that option's seconds, and every other
     * option replaces selectedOption, which drives the view model's option list.
     */
    override fun onCountdownTick(option: Timer2?) {
        if (option == null) return
        val model = viewModel
        // Type 6 is the custom time, chosen in the time picker
        if (option.id == 6) {
            model.sendToChannel(model.eventChannel, OverviewViewModel.UiEvent.ShowTimePicker(option.seconds))
        } else {
            model.selectedOption.update { option }
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_overview

    override fun getDestinationId(): Int = R.id.overviewFragment

    override fun setUp() {
        binding!!.setViewModel(viewModel)
        binding!!.adView.showAd(true, "5225")

        adapter.apply {
            // Holds back restoring the saved scroll state until the adapter has items, since the
            // list arrives later from a flow.
            setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
        }
        binding!!.recycler.apply {
            this.adapter = this@OverviewFragment.adapter
            // Row direction with wrapping lays chips left to right and starts a new line when a
            // row is full.
            layoutManager = FlexboxLayoutManager(context).apply {
                this.flexWrap = FlexWrap.WRAP
                this.flexDirection = FlexDirection.ROW
                this.justifyContent = JustifyContent.FLEX_START
            }
        }
    }


    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached here so the
        // RecyclerView does not keep a reference to it.
        binding!!.recycler.adapter = null
        // Stops any pending pass from touching the view after it is destroyed.
        handler.removeCallbacks(timerRunnable)
        super.onDestroyView()

    }


    override fun onReady() {
        // A missing key yields -1, which is ignored; otherwise the value is treated as seconds,
        // for example 90 is formatted from 90000 ms and stored as a custom option with id 6.
        setFragmentResultListener("time_request") { _, bundle ->
            val result = bundle.getInt("time_result", -1)
            if (result != -1) {
                val model = viewModel
                val label = formatTime(result * 1000L)
                model.selectedOption.update {
                    Timer2(6, result, label, true)
                }
            }
        }
        // Each collector runs in its own coroutine, and both run only while the view lifecycle is
        // at least started.
        collectOnViewLifecycleStarted {
            launch { ObservableListCollector(this@OverviewFragment).collectList() }
            launch { EventCollector(this@OverviewFragment).collectEvents() }
        }
    }


    companion object {
        const val INITIAL_FLAG = 0
    }
}

/*
 * Suspends while the activity is at least STARTED and collects the view model's dataSource; each
 * false value loads images and starts a schedule update. Collection is cancelled below STARTED and
 * restarts from scratch when the activity returns.
 */
package com.syderex.lorrovia.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import loader.ImageLoader

class LifecycleCollector(private val activity: MainActivity) {
    suspend fun run() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                activity.getViewModel().dataSource.collect {
                    if (!it) {
                        ImageLoader.load(activity)
                        // The update runs in viewModelScope, so stopping the lifecycle collector
                        // does not cancel it.
                        activity.getViewModel().viewModelScope.launch {
                            UpdateScheduleAction(activity.getViewModel()).invoke()
                        }
                    }
                }
            }
        }
    }
}

/*
 * Suspending wrapper that asks the repository's preferences manager to update the schedule.
 */
package com.syderex.lorrovia.ui.activity


class UpdateScheduleAction(private val viewModel: MainViewModel) {
    suspend fun invoke() {
        viewModel.repository.preferencesManager.updateSchedule()
    }
}

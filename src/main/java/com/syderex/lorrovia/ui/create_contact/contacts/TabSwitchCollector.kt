/*
 * Keeps the pager page in step with the view model's refreshing flag, collecting it while the
 * caller's coroutine runs.
 */
package com.syderex.lorrovia.ui.create_contact.contacts

import kotlinx.coroutines.flow.FlowCollector

class TabSwitchCollector(private val fragment: ContactFragment) {
    suspend fun collect() {
        fragment.viewModel.refreshingState.collect(TabPositionCollector(fragment))
    }

    private class TabPositionCollector(
        private val fragment: ContactFragment,
    ) : FlowCollector<Boolean> {
        /**
         * true.compareTo(false) is 1, and 1 xor 1 gives 0; false gives 0 xor 1, which is 1; the
         * change is animated.
         */
        override suspend fun emit(value: Boolean) {
            // true selects page 0, false selects page 1
            fragment.binding!!.pager.setCurrentItem(value.compareTo(false) xor 1, true)
        }
    }
}

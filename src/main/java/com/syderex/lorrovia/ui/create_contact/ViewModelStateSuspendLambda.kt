/*
 * Collects the view model's event flow, passing each UI event to ViewModelStateEmitter for
 * handling.
 */
package com.syderex.lorrovia.ui.create_contact

internal class ViewModelStateSuspendLambda(private val fragment: CreateContactFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.eventFlow.collect(
            ViewModelStateEmitter(
                fragment
            )
        )
    }
}

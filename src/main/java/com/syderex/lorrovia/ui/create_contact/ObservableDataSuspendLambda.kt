/*
 * Collects the view model's contact flow, filling the form through ObservableDataEmitter for each
 * value.
 */
package com.syderex.lorrovia.ui.create_contact

internal class ObservableDataSuspendLambda(
    private val fragment: CreateContactFragment
) {
    suspend operator fun invoke() {
        fragment.viewModel.contact.collect(ObservableDataEmitter(fragment))
    }
}

/*
 * Turns each view event from the contact screen's view model into an action on the fragment. A
 * message becomes a toast. Idle, edit and overview events each pass an action object that holds
 * the fragment to AdManager.maybeShowInterstitial, which decides whether an interstitial comes
 * first. Back starts a camera permission request.
 */
package com.syderex.lorrovia.ui.create_contact.contacts

import app.ads.AdManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import kotlinx.coroutines.flow.FlowCollector
import app.prank.toast.ToastUtils

class ContactEventCollector(private val fragment: ContactFragment) : FlowCollector<ContactViewModel.ViewEvent> {
    override suspend fun emit(value: ContactViewModel.ViewEvent) {
        when (value) {
            is ContactViewModel.ViewEvent.ShowMessage -> {
                val ctx = fragment.context
                // When the fragment is detached its context is null, so the message is dropped
                // silently.
                if (ctx != null) {
                    ToastUtils.showToastMessage(ctx as FragmentContextWrapper, value.message)
                }
            }
            ContactViewModel.ViewEvent.Idle -> {
                // requireActivity throws IllegalStateException if the fragment is not attached,
                // unlike the null check in the message branch.
                val activity = fragment.requireActivity()
                AdManager.maybeShowInterstitial(
                    activity,
                    AddContactAction(fragment)
                )
            }
            is ContactViewModel.ViewEvent.NavigateToEdit -> {
                val activity = fragment.requireActivity()
                AdManager.maybeShowInterstitial(
                    activity,
                    EditContactAction(fragment, value)
                )
            }
            is ContactViewModel.ViewEvent.NavigateToOverview -> {
                val activity = fragment.requireActivity()
                AdManager.maybeShowInterstitial(
                    activity,
                    OverviewContactAction(fragment, value)
                )
            }
            // Back asks for the camera permission and hands OverviewNavigator and
            // BooleanResultHandler to requestPermission as its two callbacks.
            ContactViewModel.ViewEvent.Back -> {
                fragment.requestPermission(
                    listOf("android.permission.CAMERA"),
                    OverviewNavigator(fragment),
                    BooleanResultHandler(fragment)
                )
            }
        }
    }
}

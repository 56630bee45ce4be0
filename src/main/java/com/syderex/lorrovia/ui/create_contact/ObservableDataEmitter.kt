package com.syderex.lorrovia.ui.create_contact

import app.content.FakeContact
import com.syderex.lorrovia.R
import ec.w_2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ObservableDataEmitter(
    private val fragment: CreateContactFragment
) : FlowCollector<FakeContact?> {

    /**
     * A null contact is ignored, so the fields keep whatever they already show.
     */
    override suspend fun emit(value: FakeContact?) {
        value?.apply {
            // An empty avatar leaves nameState unchanged, while source is always converted and
            // written to phoneState.
            if (avatar.isNotEmpty()) {
                // requireContext throws if the fragment is no longer attached.
                val avatarUri = w_2.k0(
                    fragment.requireContext(),
                    avatar
                ).toString()
                fragment.viewModel.nameState.update { avatarUri }
            }
            val sourceUri = w_2.k0(
                fragment.requireContext(), source
            ).toString()
            fragment.viewModel.phoneState.update { sourceUri }
            fragment.binding.edtName.setText(name)
            // Phone number is shown without separators
            fragment.binding.edtPhone.setText(phoneNumber.replace("-", ""))
            fragment.binding.flMyCall.setText(R.string.contact)
        }
    }
}

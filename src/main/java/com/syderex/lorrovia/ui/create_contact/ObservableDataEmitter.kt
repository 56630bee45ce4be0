package com.syderex.lorrovia.ui.create_contact

import app.content.FakeContact
import com.syderex.lorrovia.R
import android.net.Uri
import java.io.File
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
            // An empty avatar leaves imageState unchanged, while source is always converted and
            // written to sourceVideoState.
            if (avatar.isNotEmpty()) {
                // requireContext throws if the fragment is no longer attached.
                val avatarUri = Uri.fromFile(File(avatar)).toString()
                fragment.viewModel.imageState.update { avatarUri }
            }
            val sourceUri = Uri.fromFile(File(source)).toString()
            fragment.viewModel.sourceVideoState.update { sourceUri }
            fragment.binding!!.edtName.setText(name)
            // Phone number is shown without separators
            fragment.binding!!.edtPhone.setText(phoneNumber.replace("-", ""))
            fragment.binding!!.flMyCall.setText(R.string.contact)
        }
    }
}

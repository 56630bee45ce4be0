/*
 * Resumes the fragment via proceedAfterAd when the ad manager signals completion.
 */
package com.syderex.lorrovia.ui.create_contact

import app.ads.AdManager

class FragmentActionCallback(
    private val fragment: CreateContactFragment
) : AdManager.AdCompletionListener {
    override fun onContinue() {
        fragment.proceedAfterAd()
    }
}

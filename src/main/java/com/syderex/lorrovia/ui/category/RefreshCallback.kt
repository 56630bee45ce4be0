/*
 * Reloads the category screen when the ad listener continues.
 */
package com.syderex.lorrovia.ui.category

import app.ads.AdManager

class RefreshCallback(private val fragment: CategoryFragment) : AdManager.AdCompletionListener {
    override fun onContinue() {
        fragment.refresh()
    }
}

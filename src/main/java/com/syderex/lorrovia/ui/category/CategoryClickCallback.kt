/*
 * Handles a category tap after the ad step: it logs an analytics event named after the category,
 * then navigates using the category's id and name.
 */
package com.syderex.lorrovia.ui.category

import android.os.Bundle
import app.ads.AdManager
import app.navigation.CategoryDirections
import com.google.firebase.analytics.FirebaseAnalytics

class CategoryClickCallback(private val fragment: CategoryFragment, private val event: CategoryViewModel.CategoryEvent) : AdManager.AdCompletionListener {
    override fun onContinue() {
        fragment.requireActivity().let {
            // Example: category "Funny Cats" gives the event name and bundle key "c_Funny_Cats".
            // The cast throws unless event is a PreviewCategory.
            val str = "c_" + (event as CategoryViewModel.CategoryEvent.PreviewCategory).category.name.replace(" ","_").trim()
            val bundle = Bundle()
            bundle.putString(str, str);
            FirebaseAnalytics.getInstance(it).logEvent(str, bundle)
        }

        fragment.navigateWithDirections(CategoryDirections((event as CategoryViewModel.CategoryEvent.PreviewCategory).category.id, event.category.name))
    }
}

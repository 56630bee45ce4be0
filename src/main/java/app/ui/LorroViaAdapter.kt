/*
 * Lists CategorySound items with the layout id as view type: id "ads_prank_effect" gets the ad
 * row, every other item the category row.
 */
package app.ui

import com.syderex.lorrovia.R
import android.view.LayoutInflater
import app.binding.BindingListAdapter
import app.content.CategorySound

class LorroViaAdapter(inflater: LayoutInflater): BindingListAdapter<CategorySound>(
    CategorySound.diffCallback,
    inflater
) {
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).id == "ads_prank_effect") R.layout.item_ads_category else R.layout.item_category
    }
}

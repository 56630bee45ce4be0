/*
 * Lists PrankSound items with the layout id as view type: id "ads_prank_effect" gets the ad row,
 * every other item the normal row.
 */
package app.ui

import com.syderex.lorrovia.R
import android.view.LayoutInflater
import app.binding.BindingListAdapter
import app.content.PrankSound

class EffectGridAdapter(inflater: LayoutInflater): BindingListAdapter<PrankSound>(
    PrankSound.diffCallback,
    inflater
) {
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).id == "ads_prank_effect") R.layout.item_ads_prank_sound else R.layout.item_prank_sound
    }
}

/*
 * Lists SolraLin items with the layout id as view type: name "ads_prank_effect" gets the ad row,
 * every other item the normal row.
 */
package app.ui

import android.view.LayoutInflater
import app.binding.BindingListAdapter
import app.content.SolraLin
import com.syderex.lorrovia.R

class EffectListAdapter(inflater: LayoutInflater): BindingListAdapter<SolraLin>(
    SolraLin.diffCallback,
    inflater
) {
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).name == "ads_prank_effect") R.layout.item_ads_crack_effect else R.layout.item_crack_effect
    }
}

/*
 * Uses one layout for every row: getItemViewType returns layoutRes, which BindingListAdapter then
 * inflates for each holder.
 */
package app.binding

import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil

class LayoutListAdapter<T>(
    diffCallback: DiffUtil.ItemCallback<T>,
    inflater: LayoutInflater,
    @LayoutRes private val layoutRes: Int
) : BindingListAdapter<T>(diffCallback, inflater) {

    override fun getItemViewType(position: Int): Int {
        return layoutRes
    }
}

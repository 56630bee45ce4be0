/*
 * Binds list items to data-binding layouts for a RecyclerView. The view type passed to
 * onCreateViewHolder is inflated as a layout resource. onBindViewHolder then pushes the item at
 * that position and the shared clickHandler into the binding and runs the pending bindings
 * straight away.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BindingListAdapter<T>(
    diffCallback: DiffUtil.ItemCallback<T>,
    private val inflater: LayoutInflater
) : ListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    var clickHandler: ClickHandler? = null


    class BindingViewHolder<T>(
        val binding: ViewDataBinding
    ) : RecyclerView.ViewHolder(binding.root)


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * Every holder comes from onCreateViewHolder as a BindingViewHolder, so this cast holds.
         */
        holder as BindingViewHolder<T>
        // Data binding variable ids: 2 is the item, 3 the click handler
        holder.binding.setVariable(2, getItem(position))
        holder.binding.setVariable(3, clickHandler)
        holder.binding.executePendingBindings()
    }

    /**
     * layoutRes is the view type, so subclasses must return a layout id from getItemViewType, as
     * LayoutListAdapter does.
     */
    override fun onCreateViewHolder(parent: ViewGroup, layoutRes: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutRes, parent, false)
        return BindingViewHolder<T>(binding)
    }

    interface ClickHandler

}

package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.SwipeItemBinding
import app.callbacks.ContactChangeListener
import app.content.FakeContact
import app.swipe.SwipeDragStateListener
import app.swipe.SwipeStateHelper
import com.syderex.lorrovia.R
import com.telterel.baselibrary.widgets.swipe_reveal.SwipeRevealLayout

class SwipeItemAdapter(

    private val inflater: LayoutInflater

) : ListAdapter<FakeContact, SwipeItemAdapter.SwipeViewHolder>(FakeContact.diffCallback) {

    class SwipeViewHolder(val binding: SwipeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val swipeLayout: SwipeRevealLayout = binding.swipeLayout
    }

    var handler: ContactChangeListener? = null
    val swipeManager = SwipeStateHelper()
    override fun onBindViewHolder(holder: SwipeViewHolder, position: Int) {
        val item = getItem(position)

        swipeManager.openOnlyOne = true

        // Attach the swipe layout to the item's id and restore its saved state
        val swipeLayout = holder.swipeLayout
        val id = item.id
        if (swipeLayout.layoutCount < 2) {
            swipeLayout.requestLayout()
        }
        // A recycled layout may still be mapped to its previous item's id. Removing it first keeps
        // each layout under a single id.
        swipeManager.mapLayouts.values.remove(swipeLayout)
        swipeManager.mapLayouts[id] = swipeLayout
        swipeLayout.aborted = true
        // Cancels any drag still in progress, so a recycled row does not keep a gesture from its
        // old item.
        swipeLayout.mDragHelper.abort()
        swipeLayout.setDragStateChangeListener(SwipeDragStateListener(swipeManager, id, swipeLayout))
        // On the first bind of an id, the closed state is recorded and the row is shown closed. Otherwise
        // closed, closing and dragging restore closed and every other state restores open.
        if (!swipeManager.mapStates.containsKey(id)) {
            swipeManager.mapStates[id] = SwipeRevealLayout.STATE_CLOSE
            swipeLayout.close(false)
        } else {
            when (swipeManager.mapStates[id]) {
                SwipeRevealLayout.STATE_CLOSE, SwipeRevealLayout.STATE_CLOSING,
                SwipeRevealLayout.STATE_DRAGGING -> swipeLayout.close(false)
                else -> swipeLayout.open(false)
            }
        }
        swipeLayout.setLockDrag(swipeManager.lockedIds.contains(id))

        // Reset the item to the closed state
        // Under the lock, the state is then forced to closed and the mapped layout closes with
        // animation, so every bind ends with the row closed.
        synchronized(swipeManager.stateChangeLock) {
            swipeManager.mapStates[id] = SwipeRevealLayout.STATE_CLOSE
            if (swipeManager.mapLayouts.containsKey(id)) {
                swipeManager.mapLayouts[id]!!.close(true)
            }
        }

        // Famous contacts are locked against swiping. This replaces the lock applied just above
        // from lockedIds.
        if (item.isFamous) {
            swipeManager.setSwipeLocked(true, item.id)
        } else {
            swipeManager.setSwipeLocked(false, item.id)
        }

        // Data binding variable ids: 2 is the contact, 3 its change listener
        val bindingHolder = holder.binding
        bindingHolder.setVariable(2, item)
        bindingHolder.setVariable(3, handler)
        // Applies the bindings immediately, so the row is correct before it is drawn.
        bindingHolder.executePendingBindings()


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwipeViewHolder {
        val binding = DataBindingUtil.inflate<SwipeItemBinding>(inflater, R.layout.item_contact, parent, false)
        return SwipeViewHolder(binding)
    }


}

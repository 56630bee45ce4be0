/*
 * Binds one MediaFile to a list cell: the item's uri is loaded into a square image and its
 * duration is shown as formatted time. Clicks and long presses go to the TouchListener variable,
 * which is read when the event happens, so replacing it needs no view update. In dirtyFlags, bit
 * 0x1 marks a new item, 0x2 a new listener and 0x4 a full rebind.
 */
package app.binding

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.adapters.TextViewBindingAdapter
import app.callbacks.TouchListener
import app.content.MediaFile
import app.binding.callback.ClickListener
import app.binding.callback.LongClickListener
import com.telterel.baselibrary.widgets.SquareImageView
import util.ImageLoader
import util.formatTime
import util.loadImage

class MediaItemBinding(view: View, component: DataBindingComponent?) : ListItemBindingBase(component, view),
    ClickListener.Callback, LongClickListener.Listener {
    var dirtyFlags: Long = -1L
    val container: FrameLayout
    val imageView: SquareImageView
    val labelText: TextView
    val onClickListener: ClickListener?
    val onLongClickListener: LongClickListener?

    init {
        // The three views come back in slots 0 to 2 of the array.
        val bindings: Array<Any?> = mapBindings(component, view, 3, null, null)
        container = bindings[0] as FrameLayout
        container.tag = null

        imageView = bindings[1] as SquareImageView
        imageView.tag = null

        labelText = bindings[2] as TextView
        labelText.tag = null

        setRootTag(view)

        onClickListener = ClickListener(this, 1)

        onLongClickListener = LongClickListener(this)

        invalidateAll()
    }

    /**
     * Both variables are read when the click happens; a null listener ignores it, while a null
     * item is still passed on.
     */
    override fun onClick(view: Int) {
        val primarythisViewModel = primaryViewModel

        val secondarythisViewModel = secondaryViewModel

        if (secondarythisViewModel != null) {
            secondarythisViewModel.onItemSelected(primarythisViewModel)
        }
    }

    /**
     * A long press previews the item in the dialog.
     */
    override fun onLongClick(view: View?): Boolean {
        return secondaryViewModel?.onItemTouched(view, primaryViewModel) ?: false
    }

    /**
     * Bit 0x2 is in neither mask that executeBindings tests, so this only records the change; the
     * new listener takes effect on the next click.
     */
    fun setItem(value: TouchListener?) {
        this.secondaryViewModel = value
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 2L
        }
        notifyPropertyChanged(3)
        super.requestRebind()
    }

    override fun executeBindings() {
        val flag = synchronized(this) {
            val flags = this.dirtyFlags
            this.dirtyFlags = 0L
            flags
        }

        val primarythisViewModel = primaryViewModel
        // The mask 5 is the item bit plus the full-rebind bit. A null item shows formatTime(0) and
        // leaves the image as it was.
        val itemChanged = 5L and flag
        var uri: Uri? = null
        val formattedTime: String?
        if (itemChanged != 0L) {
            val duration: Long
            if (primarythisViewModel != null) {
                uri = primarythisViewModel.uri
                duration = primarythisViewModel.duration
            } else {
                duration = 0L
            }
            formattedTime = formatTime(duration)
        } else {
            formattedTime = null
        }
        // The listeners are fixed objects, so they are attached only on a full rebind.
        if ((flag and 4L) != 0L) {
            BindingAdapters.setDebounceClick(onClickListener!!, container)
            container.setOnLongClickListener(onLongClickListener)
        }
        if (itemChanged != 0L) {
            if (uri != null) {
                ImageLoader.loadImage(imageView, uri)
            }
            TextViewBindingAdapter.setText(labelText, formattedTime)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this.dirtyFlags != 0L
        }
    }

    /**
     * Sets exactly 0x4, which triggers both listener wiring and the item update.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 4L
        }
        requestRebind()
    }

    /**
     * No observable fields are registered, so field changes never request a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Variable id 2 is the MediaFile and id 3 the TouchListener; any other id returns false.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (2 == variableId) {
            this.primaryViewModel = value as MediaFile?
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 1L
            }
            notifyPropertyChanged(2)
            super.requestRebind()
        } else {
            if (3 != variableId) {
                return false
            }
            setItem(value as TouchListener?)
        }
        return true
    }
}

/*
 * Binds the create-contact screen's views to a CreateContactViewModel and turns clicks into
 * view-model calls. Five StateFlows on the view model are each registered under a local field id
 * from 0 to 4. When one of them emits, onFieldChange sets that flow's bit in mDirtyFlags, and
 * executeBindings later recomputes only the views whose masks include that bit. Bit 0x20 marks a
 * new view model and bit 0x40 a full invalidation; both are in every mask, so either one redraws
 * all views. Each click listener carries a numeric id, and onClick uses that id to pick the event
 * to send or the call to launch. Every read and write of the flags goes through
 * synchronized(this).
 */
package app.binding

import android.net.Uri
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.viewModelScope
import app.binding.callback.ClickListener
import app.events.sendToChannel
import app.lorrovia.createcontact.onDone
import util.ImageLoader
import util.loadImage
import app.ui.loadContactAvatar
import app.ui.loadGif
import com.fenreria.sdk.interactive.InteractiveAdView
import com.syderex.lorrovia.R
import com.syderex.lorrovia.ui.create_contact.CreateContactViewModel
import com.syderex.lorrovia.ui.create_contact.CreateContactViewModel.UiEvent
import com.telterel.baselibrary.widgets.RippleImageView
import com.telterel.baselibrary.widgets.RippleTextView
import com.telterel.baselibrary.widgets.SquareImageView
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.launch

/**
 * Takes the view array filled by mapBindings and passes nine of its slots to the superclass; init
 * casts and stores the others, so each slot index must match the layout or the casts throw
 * ClassCastException.
 */
class CreateContactBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>
) : GeneratedBinding(
    component, view,
    os[14] as AppCompatEditText,
    os[16] as AppCompatEditText,
    os[4] as SquareImageView,
    os[1] as RippleImageView,
    os[0] as ConstraintLayout,
    os[18] as InteractiveAdView,
    os[12] as TextView,
    os[15] as View,
    os[17] as View
), ClickListener.Callback {
    /**
     * These views are read straight from os slots in init and hold no state of their own; only
     * executeBindings writes to them.
     */
    val contactFrame: FrameLayout
    val avatarImage: AppCompatImageView
    val titleText: TextView
    val photoImage: ShapeableImageView
    val subtitleText: TextView
    val saveButton: RippleTextView
    val backgroundImage: AppCompatImageView
    val cancelButton: RippleTextView
    val iconButton: RippleImageView

    /**
     * Each callback forwards to onClick with the id given in init; the view each one is attached
     * to is chosen in executeBindings under bit 0x40.
     */
    val cancelCallback: ClickListener
    val backCallback: ClickListener
    val saveCallback: ClickListener
    val photoCallback: ClickListener
    val deleteCallback: ClickListener

    // dirty flag
    @JvmField
    var mDirtyFlags: Long = -1L

    /**
     * Asks mapBindings for 19 slots; views listed in sViewsWithIds are placed by their layout id,
     * and the rest by their binding tags.
     */
    constructor(view: View, component: DataBindingComponent?) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 19, null, sViewsWithIds))

    init {
        // The cast only checks the slot's type; its result is not kept.
        os[13] as LinearLayoutCompat
        // Once a view is held in a field, its tag is cleared, so only the root keeps a tag after
        // setRootTag.
        squareImage.setTag(null)
        backButton.setTag(null)
        contactFrame = os[10] as FrameLayout
        contactFrame.setTag(null)
        avatarImage = os[11] as AppCompatImageView
        avatarImage.setTag(null)
        titleText = os[2] as TextView
        titleText.setTag(null)
        photoImage = os[3] as ShapeableImageView
        photoImage.setTag(null)
        subtitleText = os[5] as TextView
        subtitleText.setTag(null)
        saveButton = os[6] as RippleTextView
        saveButton.setTag(null)
        backgroundImage = os[7] as AppCompatImageView
        backgroundImage.setTag(null)
        cancelButton = os[8] as RippleTextView
        cancelButton.setTag(null)
        iconButton = os[9] as RippleImageView
        iconButton.setTag(null)
        rootLayout.setTag(null)
        // Ties this binding to the root view so it can be looked up from that view later.
        setRootTag(view)
        // The id given to each callback selects its branch in onClick. Changing one here
        // without changing that branch sends the click to a different action.
        cancelCallback = ClickListener(this, 3)
        backCallback = ClickListener(this, 2)
        saveCallback = ClickListener(this, 5)
        photoCallback = ClickListener(this, 1)
        deleteCallback = ClickListener(this, 4)
        // Sets bit 0x40 and requests a rebind, so the first executeBindings runs every section,
        // including the click wiring.
        invalidateAll()
    }

    /**
     * Maps the callback id to an action: 3 sends NavigateToSelectSource(true), 5 and 4 send
     * NavigateToSelectSource(false), 1 sends Back, and 2 launches onDone. When no view model is
     * bound, every click is ignored.
     */
    override fun onClick(sourceId: Int) {
        val viewModel = this.viewModel
        when (sourceId) {
            3 -> {
                if (viewModel != null) {
                    viewModel.sendToChannel(viewModel.eventChannel, UiEvent.NavigateToSelectSource(true))
                }
            }
            2 -> {
                if (viewModel != null) {
                    // onDone runs inside viewModelScope, so it is bound to that scope's lifetime
                    // rather than the view's.
                    viewModel.viewModelScope.launch { viewModel.onDone() }
                }
            }
            5 -> {
                if (viewModel != null) {
                    viewModel.sendToChannel(viewModel.eventChannel, UiEvent.NavigateToSelectSource(false))
                }
            }
            1 -> {
                if (viewModel != null) {
                    viewModel.sendToChannel(viewModel.eventChannel, UiEvent.Back)
                }
            }
            4 -> {
                if (viewModel != null) {
                    viewModel.sendToChannel(viewModel.eventChannel, UiEvent.NavigateToSelectSource(false))
                }
            }
        }
    }

    /**
     * Bit 0x20 is in every mask in executeBindings, so a new view model re-registers all five
     * flows and redraws each view; property id 5 is the same id that setVariable accepts.
     */
    override fun setViewModel(viewModel: CreateContactViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    /**
     * Reached through onFieldChange for local field 3 (saveResult). Only variableId 0 marks bit 8,
     * which selects the 0x68 section.
     */
    fun onSubtitleChanged(variableId: Int): Boolean {
        when (variableId) {
            0 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 8L
                }
                return true
            }
        }
        return false
    }

    /**
     * Reached through onFieldChange for local field 2 (doneState). Only variableId 0 marks bit 4,
     * which selects the 0x64 section.
     */
    fun onTitleChanged(variableId: Int): Boolean {
        when (variableId) {
            0 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 4L
                }
                return true
            }
        }
        return false
    }

    /**
     * The flags are copied and cleared under the lock before the view model is read. A flow that
     * emits during this pass therefore sets a fresh bit and schedules another pass instead of
     * being lost.
     */
    public override fun executeBindings() {
        var dirtyFlags = 0L
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val viewModel = this.viewModel
        var doneColor: Int
        var phoneViewVisibleInt: Int
        var phoneVisibleInt: Int
        var frameVisibleInt: Int
        var saveResultData: String?
        var saveResultVisibleInt: Int
        var photoVisibleInt: Int
        var saveButtonText: String?
        var nameData: String? = null
        var phoneData: String?

        if ((dirtyFlags and 0x7fL) != 0L) {
            if ((dirtyFlags and 0x61L) != 0L) {
                val doneEnabledValue = if (viewModel != null) viewModel.doneEnabled else null
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, doneEnabledValue)
                // safeUnbox turns a null flow or a null value into false. For example, doneEnabled
                // true gives titleText the txt_white colour, while false, null or no view model
                // gives dark.
                val doneEnabledData = ViewDataBinding.safeUnbox(
                    if (doneEnabledValue != null) doneEnabledValue.value as Boolean? else null
                )
                if ((dirtyFlags and 0x61L) != 0L) {
                    // The bits above 0x7f set here change only the local copy; mDirtyFlags never
                    // receives them.
                    dirtyFlags = if (doneEnabledData) dirtyFlags or 0x100L else dirtyFlags or 0x80L
                }
                doneColor = ViewDataBinding.getColorFromResource(
                    titleText,
                    if (doneEnabledData) R.color.txt_white else R.color.dark
                )
            } else {
                doneColor = 0
            }
            // photoImage defaults to GONE; only an empty saveResult further down makes it VISIBLE.
            photoVisibleInt = View.GONE
            if ((dirtyFlags and 0x62L) != 0L) {
                val phoneFlowValue = if (viewModel != null) viewModel.sourceVideoState else null
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, phoneFlowValue)
                phoneData = if (phoneFlowValue != null) phoneFlowValue.value as String? else null
                // TextUtils.isEmpty treats null and "" alike. An empty value gives iconButton GONE
                // and cancelButton VISIBLE; any non-empty string reverses both and also loads the
                // background image.
                val phoneEmptyBoolean = TextUtils.isEmpty(phoneData)
                if ((dirtyFlags and 0x62L) != 0L) {
                    dirtyFlags = if (phoneEmptyBoolean) {
                        dirtyFlags or 0x40000L or 0x100000L
                    } else {
                        dirtyFlags or 0x20000L or 0x80000L
                    }
                }
                phoneViewVisibleInt = if (phoneEmptyBoolean) View.GONE else View.VISIBLE
                phoneVisibleInt = if (phoneEmptyBoolean) View.VISIBLE else View.GONE
            } else {
                phoneViewVisibleInt = 0
                phoneVisibleInt = 0
                phoneData = null
            }
            if ((dirtyFlags and 0x64L) != 0L) {
                val doneFlowValue = if (viewModel != null) viewModel.doneState else null
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, doneFlowValue)
                val doneFlowData = ViewDataBinding.safeUnbox(
                    if (doneFlowValue != null) doneFlowValue.value as Boolean? else null
                )
                if ((dirtyFlags and 0x64L) != 0L) {
                    dirtyFlags = if (doneFlowData) dirtyFlags or 0x1000L else dirtyFlags or 0x800L
                }
                // doneState true shows contactFrame; false or null hides it.
                frameVisibleInt = if (doneFlowData) View.VISIBLE else View.GONE
            } else {
                frameVisibleInt = 0
            }
            if ((dirtyFlags and 0x68L) != 0L) {
                val saveResultValue = if (viewModel != null) viewModel.saveResult else null
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, saveResultValue)
                saveResultData = if (saveResultValue != null) saveResultValue.value as String? else null
                val saveResultDataBoolean = TextUtils.isEmpty(saveResultData)
                if ((dirtyFlags and 0x68L) != 0L) {
                    dirtyFlags = if (saveResultDataBoolean) {
                        dirtyFlags or 0x400L or 0x10000L
                    } else {
                        dirtyFlags or 0x200L or 0x8000L
                    }
                }
                // For example, a saveResult of "Saved" shows subtitleText and squareImage with
                // that text while photoImage stays GONE; null or "" hides both and shows
                // photoImage.
                saveResultVisibleInt = if (saveResultDataBoolean) View.GONE else View.VISIBLE
                if (saveResultDataBoolean) {
                    photoVisibleInt = View.VISIBLE
                }
            } else {
                saveResultVisibleInt = 0
                photoVisibleInt = 0
                saveResultData = null
            }
            if ((dirtyFlags and 0x70L) != 0L) {
                val nameValue = if (viewModel != null) viewModel.imageState else null
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, nameValue)
                // nameData stays null when no view model is bound. Empty or null gives the
                // mv_create_contact label, and any other value gives mv_save.
                if (nameValue != null) {
                    nameData = nameValue.value as String?
                }
                val nameEmptyBoolean = TextUtils.isEmpty(nameData)
                if ((dirtyFlags and 0x70L) != 0L) {
                    dirtyFlags = if (nameEmptyBoolean) dirtyFlags or 0x4000L else dirtyFlags or 0x2000L
                }
                saveButtonText = if (nameEmptyBoolean) {
                    saveButton.resources.getString(R.string.mv_create_contact)
                } else {
                    saveButton.resources.getString(R.string.mv_save)
                }
            } else {
                saveButtonText = null
            }
        } else {
            doneColor = 0
            phoneViewVisibleInt = 0
            frameVisibleInt = 0
            saveResultVisibleInt = 0
            phoneVisibleInt = 0
            photoVisibleInt = 0
            nameData = null
            saveButtonText = null
            saveResultData = null
            phoneData = null
        }

        // Each block below updates its views only when its own input bit, 0x20 or 0x40 is set; all
        // other views keep their current state.
        if ((dirtyFlags and 0x68L) != 0L) {
            squareImage.setVisibility(saveResultVisibleInt)
            photoImage.setVisibility(photoVisibleInt)
            TextViewBindingAdapter.setText(subtitleText, saveResultData)
            subtitleText.setVisibility(saveResultVisibleInt)
        }
        // The click wiring reads no flow, so it runs only under 0x40 from invalidateAll and not on
        // a view-model change. The pairs are photoCallback to backButton, backCallback to
        // titleText, cancelCallback to saveButton, deleteCallback to cancelButton and saveCallback
        // to iconButton.
        if ((dirtyFlags and 0x40L) != 0L) {
            BindingAdapters.setDebounceClick(photoCallback, backButton)
            loadGif(avatarImage, 0)
            BindingAdapters.setDebounceClick(backCallback, titleText)
            BindingAdapters.setDebounceClick(cancelCallback, saveButton)
            BindingAdapters.setDebounceClick(deleteCallback, cancelButton)
            BindingAdapters.setDebounceClick(saveCallback, iconButton)
        }
        if ((dirtyFlags and 0x64L) != 0L) {
            contactFrame.setVisibility(frameVisibleInt)
        }
        if ((dirtyFlags and 0x61L) != 0L) {
            titleText.setTextColor(doneColor)
        }
        if ((dirtyFlags and 0x70L) != 0L) {
            // loadContactAvatar receives the raw imageState string, null included.
            loadContactAvatar(photoImage, nameData)
            TextViewBindingAdapter.setText(saveButton, saveButtonText)
        }
        if ((dirtyFlags and 0x62L) != 0L) {
            // Only a non-empty address is loaded into the background image
            if (phoneData != null && phoneData.length > 0) {
                val uri = Uri.parse(phoneData)
                ImageLoader.loadImage(backgroundImage, uri)
            }
            cancelButton.setVisibility(phoneVisibleInt)
            iconButton.setVisibility(phoneViewVisibleInt)
        }
    }

    /**
     * Reached through onFieldChange for local field 1 (sourceVideoState). Only variableId 0 marks
     * bit 2, which selects the 0x62 section.
     */
    fun onStatusChanged(variableId: Int): Boolean {
        when (variableId) {
            0 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 2L
                }
                return true
            }
        }
        return false
    }

    /**
     * Reached through onFieldChange for local field 4 (imageState). Only variableId 0 marks bit
     * 0x10, which selects the 0x70 section.
     */
    fun onSaveChanged(variableId: Int): Boolean {
        when (variableId) {
            0 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 16L
                }
                return true
            }
        }
        return false
    }

    /**
     * mDirtyFlags starts at -1 and invalidateAll then sets 0x40, so this returns true until
     * executeBindings clears the flags.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    /**
     * The flags are replaced with 0x40 rather than OR-ed. Because 0x40 is in every mask, the next
     * pass still redraws everything any cleared bit would have covered.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 64L
        }
        requestRebind()
    }

    /**
     * localFieldId is the index passed to updateStateFlowRegistration: 0 doneEnabled, 1
     * sourceVideoState, 2 doneState, 3 saveResult and 4 imageState. Returning true tells the
     * library a rebind is needed, and unknown ids return false. The cast throws if a non-null
     * observable is not a StateFlow.
     */
    public override fun onFieldChange(localFieldId: Int, observable: Any?, variableId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                observable as kotlinx.coroutines.flow.StateFlow<*>?
                return onDoneEnabledChanged(variableId)
            }
            1 -> {
                observable as kotlinx.coroutines.flow.StateFlow<*>?
                return onStatusChanged(variableId)
            }
            2 -> {
                observable as kotlinx.coroutines.flow.StateFlow<*>?
                return onTitleChanged(variableId)
            }
            3 -> {
                observable as kotlinx.coroutines.flow.StateFlow<*>?
                return onSubtitleChanged(variableId)
            }
            4 -> {
                observable as kotlinx.coroutines.flow.StateFlow<*>?
                return onSaveChanged(variableId)
            }
        }
        return false
    }

    /**
     * Reached through onFieldChange for local field 0 (doneEnabled). Only variableId 0 marks bit
     * 1, which selects the 0x61 section.
     */
    private fun onDoneEnabledChanged(variableId: Int): Boolean {
        when (variableId) {
            0 -> {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 1L
                }
                return true
            }
        }
        return false
    }

    /**
     * Only id 5 is accepted. Any other id returns false, so the caller knows the variable does not
     * belong to this layout.
     */
    override fun setVariable(variableId: Int, variableValue: Any?): Boolean {
        var variableSet = true
        if (5 == variableId) {
            setViewModel(variableValue as CreateContactViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    public companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray

        /**
         * Maps layout ids to os slots for the views that mapBindings finds by id.
         * R.id.subtitleText goes to slot 13, which init reads as a LinearLayoutCompat, while the
         * subtitleText property comes from slot 5.
         */
        init {
            val viewsWithIds = SparseIntArray()
            sViewsWithIds = viewsWithIds
            viewsWithIds.put(R.id.nameEditText, 14)
            viewsWithIds.put(R.id.titleText, 12)
            viewsWithIds.put(R.id.subtitleText, 13)
            viewsWithIds.put(R.id.photoEditText, 16)
            viewsWithIds.put(R.id.photoText, 15)
            viewsWithIds.put(R.id.nameText, 17)
            viewsWithIds.put(R.id.adBannerFrameLayout, 18)
        }
    }
}

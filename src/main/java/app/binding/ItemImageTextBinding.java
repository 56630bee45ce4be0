/*
 * Binds a list row that shows an image and a title for a SolraLin item, and forwards row clicks to
 * a ContactLookupListener. Setters mark bit 1 for the item and bit 2 for the listener, then
 * request a rebind; invalidateAll marks bit 4 for a full rebind. executeBindings takes and clears
 * these bits under the lock and refreshes only the views they cover, while onClick reads the
 * listener and the item at the moment of the click.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callbacks.ContactLookupListener;
import app.content.SolraLin;
import app.binding.callback.ClickListener;
import app.ui.BindingAdaptersKt;

public final class ItemImageTextBinding extends ItemImageBinding implements ClickListener.Callback {

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to bit 4 before the
     * first pass runs.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @Nullable
    public final ClickListener callback;

    public ItemImageTextBinding(@NonNull View view,
                                @Nullable DataBindingComponent _bindingComponent) {
        // mapBindings returns three slots, and the private constructor reads them in the order 0
        // rootLayout, 1 icon, 2 titleText; each cast must match the view in its slot.
        this(view, _bindingComponent, mapBindings(_bindingComponent, view, 3, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    // the views are mapped once and handed to the super constructor
    private ItemImageTextBinding(View view,
                                 DataBindingComponent _bindingComponent,
                                 Object[] _bindings) {
        super(_bindingComponent, view, (AppCompatImageView) _bindings[1]);
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) _bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) _bindings[2];
        this.titleText.setTag(null);
        this.setRootTag(view);
        // Id 1 is handed back to onClick. This final listener is attached to rootLayout only on
        // the full-rebind pass.
        this.callback = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            this.mItemModel = (SolraLin) variable;
            synchronized (this) {
                // Bit 1 alone still matches mask 5 in executeBindings, so the image and title
                // refresh without the click listener being attached again.
                mDirtyFlags |= 1L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        } else {
            if (3 != variableId) {
                variableSet = false;
            } else {
                this.setListModel((ContactLookupListener) variable);
            }
        }
        return variableSet;
    }

    public void setListModel(@Nullable ContactLookupListener ListModel) {
        this.mListModel = ListModel;
        synchronized (this) {
            // No mask in executeBindings includes bit 2. onClick reads mListModel when the click
            // happens, so a new listener takes effect without a view update.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base reserves zero observable slots, so there is no field change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        String model1Name = null;
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a setter running meanwhile leaves its
        // bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SolraLin itemModel = mItemModel;
        String model1Source = null;

        // Mask 5 is the item bit 1 plus the full-rebind bit 4. After setVariable(2, item) the
        // flags are 1, and 1 & 5 = 1; after construction they are 4, and 4 & 5 = 4. A null item
        // leaves the name and source null.
        if ((dirtyFlags & 5L) != 0) {
            if (itemModel != null) {
                model1Name = itemModel.getName();
                model1Source = itemModel.getSource();
            }
        }
        if ((dirtyFlags & 5L) != 0) {
            BindingAdaptersKt.loadRoundedImage(this.icon, model1Source, this.icon.getResources().getDimension(2131165843));
            TextViewBindingAdapter.setText(this.titleText, model1Name);
        }
        if ((dirtyFlags & 4L) != 0) {
            BindingAdapters.setDebounceClick(this.callback, this.rootLayout);
        }
    }

    @Override
    public void onClick(int sourceId) {
        SolraLin itemModel = this.mItemModel;
        ContactLookupListener listModel = this.mListModel;
        boolean hasListeners = listModel != null;
        if (hasListeners) {
            // The item is passed on even when it is null; without a listener the click is dropped.
            listModel.onContactFound(itemModel);
        }
    }
}

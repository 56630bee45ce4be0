/*
 * Binds a selectable list row to a HairSound: it shows the row's name, shows the icon according to
 * the selected flag, and passes row clicks to a CallStateListener. Setters mark bit 1 for the row
 * and bit 2 for the listener, then request a rebind, and invalidateAll marks bit 4.
 * executeBindings clears these bits under the lock and updates only the views they cover.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callbacks.CallStateListener;
import app.content.HairSound;
import com.telterel.baselibrary.widgets.RippleFrameLayout;
import app.binding.callback.ClickListener;

public final class ItemRippleTextBinding extends ItemRippleBinding implements ClickListener.Callback {

    public long mDirtyFlags = -1L;

    @NonNull
    public final RippleFrameLayout frame;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TextView titleText;

    @Nullable
    public final ClickListener callback;

    public ItemRippleTextBinding(@NonNull View view,
                                 @Nullable DataBindingComponent _bindingComponent) {
        // The base takes no views, so mapping happens after super. The three slots are frame 0,
        // icon 1 and titleText 2, and each cast must match its slot.
        super(_bindingComponent, view);
        Object[] _bindings = mapBindings(_bindingComponent, view, 3, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null);
        this.frame = (RippleFrameLayout) _bindings[0];
        this.frame.setTag(null);
        this.icon = (AppCompatImageView) _bindings[1];
        this.icon.setTag(null);
        this.titleText = (TextView) _bindings[2];
        this.titleText.setTag(null);
        this.setRootTag(view);
        // Id 1 comes back to onClick; frame gets this listener only on the full-rebind pass.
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
            this.mRowModel = (HairSound) variable;
            synchronized (this) {
                // Bit 1 matches mask 5 in executeBindings, so the name and the icon's visibility
                // refresh without the click listener being attached again.
                mDirtyFlags |= 1L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        } else {
            if (3 != variableId) {
                variableSet = false;
            } else {
                this.setListModel((CallStateListener) variable);
            }
        }
        return variableSet;
    }

    public void setListModel(@Nullable CallStateListener ListModel) {
        this.mListModel = ListModel;
        synchronized (this) {
            // No view depends on bit 2, because onClick reads mListModel at click time.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        boolean modelSelected = false;
        long dirtyFlags;
        // Copying and clearing under the lock means bits set by a setter during this pass wait for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        HairSound rowModel = mRowModel;
        int bindingModelSelectedIcon = 0;
        String model1Name = null;

        // Worked case: a row with selected true gives VISIBLE and the row's name. A null row
        // leaves modelSelected false, so the icon is GONE and the title is set to null.
        if ((dirtyFlags & 5L) != 0) {
            if (rowModel != null) {
                model1Name = rowModel.name;
                modelSelected = rowModel.selected;
            }
            if ((dirtyFlags & 5L) != 0) {
                dirtyFlags |= modelSelected ? (16L) : (8L);
            }
            // the icon is only shown for the selected row
            bindingModelSelectedIcon = modelSelected ? View.VISIBLE : View.GONE;
        }
        // Bit 4 comes only from invalidateAll, which the constructor calls, so the listener is
        // attached on the first pass.
        if ((dirtyFlags & 4L) != 0) {
            BindingAdapters.setDebounceClick(this.callback, this.frame);
        }
        if ((dirtyFlags & 5L) != 0) {
            this.icon.setVisibility(bindingModelSelectedIcon);
            TextViewBindingAdapter.setText(this.titleText, model1Name);
        }
    }

    @Override
    public void onClick(int sourceId) {
        HairSound rowModel = this.mRowModel;
        CallStateListener listModel = this.mListModel;
        boolean hasListeners = listModel != null;
        if (hasListeners) {
            // The row is passed on even when it is null; with no listener the click is ignored.
            listModel.onCallStarted(rowModel);
        }
    }
}

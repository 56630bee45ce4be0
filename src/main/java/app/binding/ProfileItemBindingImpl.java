/*
 * Binds a clickable row to a PrankSound item and a CountdownListener. The row shows the item's
 * name, tints the left icon with the item's color and loads the item's icon into the right image
 * with rounded corners. Tapping the row calls onCallEnded on the listener with the current item.
 * Dirty bit 1 marks a new item, bit 2 a new listener and bit 4 a full invalidation; only bits 1
 * and 4 change what is drawn.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syderex.lorrovia.R;
import com.telterel.baselibrary.widgets.AlphaConstraintLayout;

import app.callbacks.CountdownListener;
import app.content.PrankSound;
import app.ui.BindingAdaptersKt;
import app.binding.callback.ClickListener;

public final class ProfileItemBindingImpl extends ItemBindingBase implements ClickListener.Callback {
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AlphaConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageView leftIcon;
    @NonNull
    public final AppCompatImageView rightIcon;
    @NonNull
    public final TextView labelView;
    public long mDirtyFlags;
    @Nullable
    public final ClickListener clickListener;

    public ProfileItemBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Five slots: 0 root, 1 left icon, 2 right icon, 3 label, and 4 the guideline, which is
        // found by id through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, (IncludedLayouts) null, sViewsWithIds));
    }

    private ProfileItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        Guideline leftGuideline = (Guideline) bindings[4];
        this.mDirtyFlags = -1L;
        this.rootLayout = (AlphaConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.leftIcon = (AppCompatImageView) bindings[1];
        this.leftIcon.setTag((Object) null);
        this.rightIcon = (AppCompatImageView) bindings[2];
        this.rightIcon.setTag((Object) null);
        this.labelView = (TextView) bindings[3];
        this.labelView.setTag((Object) null);
        this.setRootTag(root);
        this.clickListener = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void onClick(int callbackId) {
        // Both variables are read at tap time. The item is passed even when it is null, while a
        // null listener makes the tap do nothing.
        PrankSound item = this.primaryViewModel;
        CountdownListener liftCallback = this.secondaryViewModel;
        boolean callbackNotNull = liftCallback != null;
        if (callbackNotNull) {
            liftCallback.onCallEnded(item);
        }

    }

    /**
     * Property id 3 is the one setVariable routes to this method. The bit it sets triggers no view
     * update, because onClick reads the listener directly.
     */
    public final void setItemViewModel(@Nullable CountdownListener liftCallback) {
        this.secondaryViewModel = liftCallback;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String label = null;
        String color = null;
        String icon = null;
        PrankSound item = this.primaryViewModel;
        boolean dataNotNull = false;
        float imageCornerRadius = 0.0F;
        // Mask 5 covers bits 1 and 4. Example: setVariable(2, item) sets bit 1, so the label, tint
        // and image are refreshed; setItemViewModel sets only bit 2, so 2 & 5 is zero and nothing
        // here runs.
        if ((5L & dirtyFlags) != 0) {
            dataNotNull = item != null;
            // With a null item all three strings stay null and are still passed to the views
            // below.
            if (dataNotNull) {
                label = item.getName();
                color = item.getColor();
                icon = item.getIcon();
            }
        }

        if ((4L & dirtyFlags) != 0) {
            BindingAdapters.setDebounceClick(this.clickListener, this.rootLayout);
        }

        if ((5L & dirtyFlags) != 0) {
            BindingAdaptersKt.setTint(this.leftIcon, color);
            // The corner radius is read from resources on every refresh instead of being cached.
            imageCornerRadius = this.rightIcon.getResources().getDimension(R.dimen.image_corner_radius);
            BindingAdaptersKt.loadRoundedImage(this.rightIcon, icon, imageCornerRadius);
            TextViewBindingAdapter.setText(this.labelView, label);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 2 is stored inline, id 3 goes through setItemViewModel, and any other id returns
        // false.
        if (2 == variableId) {
            this.primaryViewModel = (PrankSound) variable;
            synchronized (this) {
                mDirtyFlags |= 1L;
            }

            notifyPropertyChanged(2);
            super.requestRebind();
            return true;
        } else if (3 != variableId) {
            return false;
        } else {
            this.setItemViewModel((CountdownListener) variable);
            return true;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_guideline, 4);
    }
}

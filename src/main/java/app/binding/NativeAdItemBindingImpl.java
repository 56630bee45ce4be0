/*
 * Binds a native ad list item. It maps the root, the ad view and six views located by id, and on a
 * full rebind asks a binding adapter to initialise ads into the ad view. No observables are
 * watched, so the only dirty bit used is 0x4, set by invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callbacks.CountdownListener;
import app.content.PrankSound;
import app.ui.BindingAdaptersKt;
import com.telterel.baselibrary.widgets.AlphaConstraintLayout;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdItemBindingImpl extends NativeAdBindingBase {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final NativeAdView nativeAdView;
    // state
    public long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362945, 2);
        sViewsWithIds.put(2131361875, 3);
        sViewsWithIds.put(2131361880, 4);
        sViewsWithIds.put(2131361876, 5);
        sViewsWithIds.put(2131361881, 6);
        sViewsWithIds.put(2131361877, 7);
    }

    public NativeAdItemBindingImpl(@NonNull View root, @Nullable final DataBindingComponent bindingComponent) {
        // There are no included layouts, so null is passed; slot 0 is the root, slot 1 is the
        // tagged ad view, and slots 2 to 7 are views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private NativeAdItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            );

        ((AlphaConstraintLayout) bindings[0]).setTag(null);
        this.nativeAdView = (NativeAdView) bindings[1];
        this.nativeAdView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 2 is accepted and cast but not stored, and id 3 stores the view model without setting
        // a dirty bit, since executeBindings never reads it. Both of these return true; any other
        // id returns false.
        if (2 == variableId) {
            PrankSound bannerListener = (PrankSound) variable;
        }
        else {
            if (3 != variableId) {
                return false;
            }
            mViewModel = (CountdownListener) variable;
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Ad setup runs only on a full rebind (0x4), so binding the item again without
        // invalidateAll does not run it a second time.
        if ((dirtyFlags & 0x4L) != 0) {
            BindingAdaptersKt.initBannerAds(this.nativeAdView, 1);
        }
    }
}

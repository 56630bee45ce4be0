/*
 * Binds a compact native ad layout in the same way as the full one: map the views, clear the tags,
 * invalidate, then call initBannerAds on the ad view in the first executeBindings pass. The 0x4
 * bit is set only by invalidateAll, so later passes do nothing. setVariable accepts ids 2 and 3
 * and keeps only the ContactLookupListener given for id 3.
 */
package app.binding;

public final class NativeAdCompactBinding extends AdBindingBase  {

    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    @androidx.annotation.NonNull
    public final com.google.android.gms.ads.nativead.NativeAdView adView;
    public long mDirtyFlags;

    static {
        // Fills slots 2 to 8 for these view ids, one more than the full layout. The constructor
        // reads only slots 0 and 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362354, 2);
        sViewsWithIds.put(2131362945, 3);
        sViewsWithIds.put(2131361875, 4);
        sViewsWithIds.put(2131361880, 5);
        sViewsWithIds.put(2131361876, 6);
        sViewsWithIds.put(2131361881, 7);
        sViewsWithIds.put(2131361877, 8);
    }

    public NativeAdCompactBinding(@androidx.annotation.NonNull android.view.View root, @androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // 9 is the size of the bindings array, and null means no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private NativeAdCompactBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root);
        // -1 marks everything dirty until invalidateAll below narrows it to 0x4.
        this.mDirtyFlags = -1L;
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.adView = (com.google.android.gms.ads.nativead.NativeAdView) bindings[1];
        this.adView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4, the single bit executeBindings checks before setting up the ad.
                mDirtyFlags = 4L;
        }
        requestRebind();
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
    public final boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            // For id 2, the SolraLin value is cast and then not kept; the method still returns
            // true, and a value of the wrong type throws ClassCastException.
            app.content.SolraLin callback = (app.content.SolraLin) variable;
        }
        else  if (3 == variableId) {
            // Assigned without a dirty bit or a rebind request, so nothing is rebound here.
            this.viewModel = (app.callbacks.ContactLookupListener) variable;
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, java.lang.Object object, int fieldId) {
        // No local fields are reserved by AdBindingBase, so this always reports no change.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After invalidateAll, this calls initBannerAds once with argument 1. The flags were just
        // cleared, so the next pass skips it unless invalidateAll runs again.
        if ((dirtyFlags & 0x4L) != 0) {

            app.ui.BindingAdaptersKt.initBannerAds(this.adView, 1);
        }
    }
}

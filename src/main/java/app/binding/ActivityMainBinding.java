/*
 * Connects the main screen's views to MainViewModel: the constructor resolves the tagged views
 * into fields, while setters and flow updates only set dirty bits and ask for a rebind.
 * executeBindings then applies the top and bottom bar visibility from the view model's active
 * flow. Every read and write of the dirty bits is guarded by synchronized(this), so changes from
 * other threads are collected and applied together on the next pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syderex.lorrovia.R;
import com.syderex.lorrovia.ui.activity.MainViewModel;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Binding of activity_main: the top and bottom bars are shown while MainViewModel's active state
 * is true. Dirty bits: 1 active state, 2 viewModel, 4 full rebind.
 */
public final class ActivityMainBinding extends ViewDataBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is the
        // untagged root, and the field casts use these same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainLayout, 1);
        sViewsWithIds.put(R.id.topBar, 2);
        sViewsWithIds.put(R.id.nav_host_fragment, 3);
        sViewsWithIds.put(R.id.bottomBar, 4);
        sViewsWithIds.put(R.id.maxBannerView2, 5);
        sViewsWithIds.put(R.id.navigation, 6);
        sViewsWithIds.put(R.id.fallbackLayout, 7);
        sViewsWithIds.put(R.id.mrecMain, 8);
        sViewsWithIds.put(R.id.laserButton, 9);
        sViewsWithIds.put(R.id.settingsButton, 10);
    }

    @NonNull
    public final ConstraintLayout mainLayout;
    @NonNull
    public final LinearLayout topBar;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final RelativeLayout maxBannerView2;
    @NonNull
    public final BottomNavigationView navigation;
    @NonNull
    public final FrameLayout fallbackLayout;
    @NonNull
    public final FrameLayout mrecMain;
    @NonNull
    public final Button laserButton;
    @NonNull
    public final Button settingsButton;
    @Nullable
    public MainViewModel viewModel;
    public long mDirtyFlags = -1L;

    public ActivityMainBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // 11 is the slot count: the root at 0 plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, the active StateFlow registered in
        // executeBindings as slot 0.
        super(bindingComponent, root, 1);
        this.mainLayout = (ConstraintLayout) bindings[1];
        this.topBar = (LinearLayout) bindings[2];
        this.bottomBar = (LinearLayout) bindings[4];
        this.maxBannerView2 = (RelativeLayout) bindings[5];
        this.navigation = (BottomNavigationView) bindings[6];
        this.fallbackLayout = (FrameLayout) bindings[7];
        this.mrecMain = (FrameLayout) bindings[8];
        this.laserButton = (Button) bindings[9];
        this.settingsButton = (Button) bindings[10];
        ((FrameLayout) bindings[0]).setTag(null);
        // The root's tag was cleared just above; setRootTag then links the root view to this
        // binding.
        setRootTag(root);
        // Sets bit 4, so the first executeBindings recomputes the bars.
        invalidateAll();
    }

    public void setViewModel(@Nullable MainViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 makes the next pass read isActiveFlow from the new view model.
            mDirtyFlags |= 0x2L;
        }
        // 5 is the variable id that setVariable accepts.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (5 == variableId) {
            setViewModel((MainViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the active StateFlow; any other slot or field id returns false and asks for no
        // rebind.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copied and cleared under the lock, so bits set while binding runs survive for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Any of bits 1, 2 or 4 recomputes the bars, e.g. flags 0x2 after setViewModel gives 0x2 &
        // 0x7 != 0.
        if ((dirtyFlags & 0x7L) != 0) {
            StateFlow<Boolean> active = viewModel != null ? viewModel.isActiveFlow() : null;
            // Points slot 0 at the current flow, or clears it when there is no view model, so only
            // one flow is observed.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, active);
            // Only a flow holding true shows the bars; no view model, a null value or false all
            // give GONE.
            int visibility = active != null && Boolean.TRUE.equals(active.getValue()) ? View.VISIBLE : View.GONE;
            topBar.setVisibility(visibility);
            bottomBar.setVisibility(visibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: pending bits are replaced by 4, which still falls within
            // the 0x7 mask.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}

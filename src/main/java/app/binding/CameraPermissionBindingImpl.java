/*
 * Binds the camera-permission dialog: an icon and a text follow the view model's permission
 * StateFlow, and two clickable text views send Dismiss or RequestCameraPermission actions to the
 * view model's events. Three dirty bits drive refreshes: 0x1 when the flow emits, 0x2 when a new
 * view model is set and 0x4 for a full invalidation. executeBindings takes and clears the bits
 * under the lock, re-registers the flow observer and reapplies icon and text on any of them. The
 * two click listeners are attached only on a full invalidation.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.events.ViewModelUtilsKt;
import app.binding.callback.ClickListener;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.syderex.lorrovia.ui.dialog.camera_permission.CameraPermissionViewModel;

public final class CameraPermissionBindingImpl extends CameraPermissionBinding implements ClickListener.Callback {
  // views
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView mboundView1;
  @NonNull
  public final android.widget.TextView mboundView2;
  @NonNull
  public final com.telterel.baselibrary.widgets.AlphaTextView mboundView3;
  @NonNull
  public final com.telterel.baselibrary.widgets.RippleTextView mboundView4;
  @Nullable
  public final ClickListener mCallback11;
  @Nullable
  public final ClickListener mCallback10;

  // state
  public long mDirtyFlags = -1L;

  public CameraPermissionBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    super(bindingComponent, root);
    // Five views are mapped: index 0 the root layout, 1 the icon, 2 the text, and 3 and 4 the two
    // clickable text views.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null);
    ((LinearLayoutCompat) bindings[0]).setTag(null);
    this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (com.telterel.baselibrary.widgets.AlphaTextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (com.telterel.baselibrary.widgets.RippleTextView) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // listeners
    mCallback11 = new ClickListener(this, 2);
    mCallback10 = new ClickListener(this, 1);
    // Replaces the initial all-bits value with 0x4 and schedules the first bind.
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
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 5 is the view model; other ids are reported as not set.
    if (5 == variableId) {
      setViewModel((CameraPermissionViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(@Nullable CameraPermissionViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelPermissionStateFlow(object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelPermissionStateFlow(Object ViewModelPermissionStateFlow, int fieldId) {
    // Field id 0 signals that the flow's value changed. Setting 0x1 and returning true makes the
    // base class schedule a rebind that refreshes the icon and text.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean viewModelPermissionStateCollected = false;

    com.syderex.lorrovia.ui.dialog.camera_permission.CameraPermissionViewModel viewModel = mViewModel;
    MutableStateFlow<Boolean> viewModelPermissionState = null;

    java.lang.String permissionText = null;
    Drawable permissionIcon = null;
    java.lang.Boolean viewModelPermissionStateCollected1 = null;

    // Example: right after construction the flags are 0x4, so this block reads the state and the
    // click block below also runs. A later emission sets only 0x1, so 0x1 & 0x7 refreshes icon and
    // text, while 0x1 & 0x4 is zero and the listeners stay as they are.
    if ((dirtyFlags & 0x7L) != 0) {
        // read viewModel.permissionState
        if (viewModel != null) {
            viewModelPermissionState = viewModel.getPermissionState();
        }
        // Registering under local field id 0 routes flow emissions to onFieldChange. When the view
        // model is null, null is passed, which drops any earlier registration.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelPermissionState);

        // read viewModel.permissionState.value
        if (viewModelPermissionState != null) {
            viewModelPermissionStateCollected1 = (java.lang.Boolean) viewModelPermissionState.getValue();
        }
        // safeUnbox turns a null value, from a missing view model or flow, into false, so the
        // false-branch text and icon are shown.
        viewModelPermissionStateCollected = ViewDataBinding.safeUnbox(viewModelPermissionStateCollected1);

        if((dirtyFlags & 0x7L) != 0) {
            if(viewModelPermissionStateCollected) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
        }
            // text and icon depend on the permission state
            permissionText = mboundView2.getResources().getString(viewModelPermissionStateCollected ? 2131952171 : 2131952175);
            permissionIcon = AppCompatResources.getDrawable(mboundView1.getContext(), viewModelPermissionStateCollected ? 2131231203 : 2131231259);
    }
    if ((dirtyFlags & 0x7L) != 0) {
        ImageViewBindingAdapter.setImageDrawable(this.mboundView1, permissionIcon);
        TextViewBindingAdapter.setText(this.mboundView2, permissionText);
    }
    // The two ClickListener objects never change after construction, so they are attached only on
    // the full-invalidation bit.
    if ((dirtyFlags & 0x4L) != 0) {
        com.telterel.baselibrary.widgets.AlphaTextView view2 = this.mboundView3;
        BindingAdapters.setDebounceClick(this.mCallback10, view2);
        com.telterel.baselibrary.widgets.RippleTextView view4 = this.mboundView4;
        BindingAdapters.setDebounceClick(this.mCallback11, view4);
    }
  }
    @Override
    public final void onClick(int sourceId) {
      // With no view model set, either click does nothing.
      switch(sourceId) {
        case 2: {
          com.syderex.lorrovia.ui.dialog.camera_permission.CameraPermissionViewModel viewModel = mViewModel;
          boolean viewModelNotNull = viewModel != null;
          if (viewModelNotNull) {
              // send RequestCameraPermission to viewModel.events
              ViewModelUtilsKt.sendToChannel(viewModel, viewModel.getEvents(), CameraPermissionViewModel.Action.RequestCameraPermission.INSTANCE);
          }
          break;
        }
        case 1: {
          com.syderex.lorrovia.ui.dialog.camera_permission.CameraPermissionViewModel viewModel = mViewModel;
          boolean viewModelNotNull = viewModel != null;
          if (viewModelNotNull) {
              // send Dismiss to viewModel.events
              ViewModelUtilsKt.sendToChannel(viewModel, viewModel.getEvents(), CameraPermissionViewModel.Action.Dismiss.INSTANCE);
          }
          break;
        }
      }
    }
}

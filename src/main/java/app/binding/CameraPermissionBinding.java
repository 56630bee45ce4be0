/*
 * Base binding for the camera-permission dialog, exposing a bindable view model that the subclass
 * turns into an icon, text and click actions.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syderex.lorrovia.ui.dialog.camera_permission.CameraPermissionViewModel;

public abstract class CameraPermissionBinding extends ViewDataBinding {
  @Bindable
  public CameraPermissionViewModel mViewModel;

  public CameraPermissionBinding(Object _bindingComponent, View _root) {
    // One local field slot is reserved, used for the permission state flow.
    super(_bindingComponent, _root, 1);
  }

  public abstract void setViewModel(@Nullable CameraPermissionViewModel viewModel);
}

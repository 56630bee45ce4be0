/*
 * Base binding for the laser screen, holding a camera preview, a RecyclerView, an ad view and two
 * image views, plus a bindable view model for the subclass to bind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.laser.LaserViewModel;
import com.telterel.baselibrary.widgets.AlphaImageView;
import com.telterel.baselibrary.widgets.RippleImageView;

public abstract class LaserBinding extends ViewDataBinding {
  @NonNull
  public final InteractiveAdView adView;
  @NonNull
  public final AlphaImageView alphaImage;
  @NonNull
  public final androidx.camera.view.PreviewView previewView;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;
  @NonNull
  public final RippleImageView rippleImage;
  @Bindable
  public LaserViewModel mViewModel;

  public LaserBinding(Object _bindingComponent, View _root,
      RippleImageView rippleImage, AlphaImageView alphaImage,
      androidx.camera.view.PreviewView previewView, androidx.recyclerview.widget.RecyclerView recycler,
      InteractiveAdView adView) {
    // Three local field slots are reserved for observable values, and the five view references are
    // stored as passed.
    super(_bindingComponent, _root, 3);
    this.rippleImage = rippleImage;
    this.alphaImage = alphaImage;
    this.previewView = previewView;
    this.recycler = recycler;
    this.adView = adView;
  }

  public abstract void setViewModel(@Nullable LaserViewModel viewModel);
}

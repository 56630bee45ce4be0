/*
 * Holds the hair prank screen's views as public final fields, plus its bindable view model, for a
 * subclass to fill and bind. The subclass constructor passes each view in the parameter order
 * shown, and each view is stored unchanged in the matching field. The 6 passed to ViewDataBinding
 * sets how many local fields the subclass can observe. Storing the model and scheduling a rebind
 * are left to the subclass's setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.hair_prank.HairPrankViewModel;
import com.syderex.lorrovia.widgets.gif.GifView;
import com.telterel.baselibrary.widgets.AlphaImageView;

/**
 * Base of the hair prank binding: the views HairPrankBinding passes up, in its constructor's
 * order, and the view model. Six flows are observed (local fields 0 to 5).
 */
public abstract class HairPrankBindingBase extends ViewDataBinding {
  @NonNull
  public final FrameLayout gifContainer;
  @NonNull
  public final AlphaImageView playButton;
  @NonNull
  public final AlphaImageView stunGunButton;
  @NonNull
  public final GifView gifView;
  @NonNull
  public final AlphaImageView clipperButton;
  @NonNull
  public final AlphaImageView dryerButton;
  @NonNull
  public final AppCompatImageView ivLoading;
  @NonNull
  public final AlphaImageView scissorButton;
  @NonNull
  public final AlphaImageView overlayView;
  @NonNull
  public final AlphaImageView intensityButton;
  @NonNull
  public final PreviewView previewView;
  @NonNull
  public final InteractiveAdView bannerView;
  @Bindable
  public HairPrankViewModel viewModel;

  public HairPrankBindingBase(Object _bindingComponent, View _root, FrameLayout gifContainer,
      AlphaImageView playButton, AlphaImageView stunGunButton, GifView gifView,
      AlphaImageView clipperButton, AlphaImageView dryerButton, AppCompatImageView ivLoading,
      AlphaImageView scissorButton, AlphaImageView overlayView, AlphaImageView intensityButton,
      PreviewView previewView, InteractiveAdView bannerView) {
    super(_bindingComponent, _root, 6);
    this.gifContainer = gifContainer;
    this.playButton = playButton;
    this.stunGunButton = stunGunButton;
    this.gifView = gifView;
    this.clipperButton = clipperButton;
    this.dryerButton = dryerButton;
    this.ivLoading = ivLoading;
    this.scissorButton = scissorButton;
    this.overlayView = overlayView;
    this.intensityButton = intensityButton;
    this.previewView = previewView;
    this.bannerView = bannerView;
  }

  /**
   * Takes null as well as a model, so the subclass's bindings must handle a missing view model.
   */
  public abstract void setViewModel(@Nullable HairPrankViewModel viewModel);
}

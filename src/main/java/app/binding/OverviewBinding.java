/*
 * Base binding for the overview screen, exposing twelve views as non-null fields: two constraint
 * layouts, two frames, a thumbnail and a ripple image, a progress bar, a RecyclerView, an ad view,
 * and title, subtitle and count texts. A bindable OverviewViewModel sits beside them, and
 * setViewModel is left to the concrete subclass.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.overview.OverviewViewModel;
import com.telterel.baselibrary.widgets.RippleImageView;
import com.telterel.baselibrary.widgets.SquareImageView;

public abstract class OverviewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final TextView countText;
  @NonNull
  public final FrameLayout firstFrame;
  @NonNull
  public final InteractiveAdView adView;
  @NonNull
  public final RecyclerView recycler;
  @NonNull
  public final RippleImageView rippleImage;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final FrameLayout secondFrame;
  @NonNull
  public final ProgressBar progress;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final SquareImageView thumbnail;
  @NonNull
  public final TextView titleText;
  @Bindable
  public OverviewViewModel mViewModel;

  /**
   * The parameters come in a different order from the field declarations, so a caller must pass
   * each view in parameter order, not field order.
   */
  public OverviewBinding(Object _bindingComponent, View _root,
      ConstraintLayout contentLayout, ConstraintLayout rootLayout, FrameLayout firstFrame,
      FrameLayout secondFrame, SquareImageView thumbnail, RippleImageView rippleImage,
      ProgressBar progress, RecyclerView recycler, InteractiveAdView adView, TextView titleText,
      TextView subtitleText, TextView countText) {
    // Four local field slots are reserved for observable values.
    super(_bindingComponent, _root, 4);
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.thumbnail = thumbnail;
    this.rippleImage = rippleImage;
    this.progress = progress;
    this.recycler = recycler;
    this.adView = adView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
  }

  public abstract void setViewModel(@Nullable OverviewViewModel viewModel);
}

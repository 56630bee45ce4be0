/*
 * Base binding for the lie screen, holding four image icons, a ProgressBar and an ad view as
 * non-null view references, plus a bindable LieViewModel. The concrete subclass supplies
 * setViewModel and the actual bindings.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenreria.sdk.interactive.InteractiveAdView;
import com.syderex.lorrovia.ui.lie.LieViewModel;

public abstract class LieBinding extends ViewDataBinding {
  @NonNull
  public final InteractiveAdView adView;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView firstIcon;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView fourthIcon;
  @NonNull
  public final ProgressBar progress;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView secondIcon;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView thirdIcon;
  @Bindable
  public LieViewModel mViewModel;

  public LieBinding(Object _bindingComponent, View _root,
      androidx.appcompat.widget.AppCompatImageView firstIcon,
      androidx.appcompat.widget.AppCompatImageView secondIcon,
      androidx.appcompat.widget.AppCompatImageView thirdIcon,
      androidx.appcompat.widget.AppCompatImageView fourthIcon, ProgressBar progress,
      InteractiveAdView adView) {
    // Three local field slots are reserved for observable values, and each view reference is
    // stored exactly as passed, in parameter order.
    super(_bindingComponent, _root, 3);
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.progress = progress;
    this.adView = adView;
  }

  public abstract void setViewModel(@Nullable LieViewModel viewModel);
}

/*
 * Base binding for a swipeable list row, holding a SwipeRevealLayout, a ShapeableImageView, a
 * ripple image, and title and subtitle texts. It also holds a bindable FakeContact item and a
 * ContactChangeListener stored in mSound.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.ContactChangeListener;
import app.content.FakeContact;

import com.telterel.baselibrary.widgets.RippleImageView;
import com.telterel.baselibrary.widgets.swipe_reveal.SwipeRevealLayout;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class SwipeItemBinding extends ViewDataBinding {
  /**
   * Assigned once, to zero, in the static block below.
   */
  public static final int DEFAULT_VALUE;
  @NonNull
  public final ShapeableImageView image;
  @NonNull
  public final RippleImageView rippleImage;
  @NonNull
  public final SwipeRevealLayout swipeLayout;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView subtitleText;
  @Bindable
  public FakeContact mItem;

  @Bindable
  public ContactChangeListener mSound;

  static {
    DEFAULT_VALUE = 0;
  }

  public SwipeItemBinding(Object _bindingComponent, View _root,
      ShapeableImageView image, RippleImageView rippleImage, SwipeRevealLayout swipeLayout,
      TextView titleText, TextView subtitleText) {
    // Zero local field slots are reserved, and the five views are stored as passed.
    super(_bindingComponent, _root, 0);
    this.image = image;
    this.rippleImage = rippleImage;
    this.swipeLayout = swipeLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}

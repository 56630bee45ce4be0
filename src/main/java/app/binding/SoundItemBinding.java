/*
 * Base binding for a list item, holding a bindable ColorLaser item and a ViewStateListener
 * callback, with no local field slots reserved for observation.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.ViewStateListener;
import app.content.ColorLaser;

public abstract class SoundItemBinding extends ViewDataBinding {
  @Bindable
  public ViewStateListener mCallback;

  @Bindable
  public ColorLaser mItem;

  public SoundItemBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}

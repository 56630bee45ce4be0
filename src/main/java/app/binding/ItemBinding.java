/*
 * Base binding for a list item, holding a bindable Timer2 item and a ResultListener callback that
 * the subclass reads when binding and clicking.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.ResultListener;
import app.content.Timer2;

public abstract class ItemBinding extends ViewDataBinding {
  @Bindable
  public ResultListener mCallback;

  @Bindable
  public Timer2 mItem;

  public ItemBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}

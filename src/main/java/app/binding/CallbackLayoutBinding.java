/*
 * Base binding for a layout whose root is a LinearLayoutCompat and that holds one bindable click
 * callback; the concrete subclass supplies setOnClick and decides when views refresh.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class CallbackLayoutBinding extends ViewDataBinding {
  @Bindable
  public Function0<Unit> mOnClick;
  @NonNull
  public final LinearLayoutCompat rootLayout;

  public CallbackLayoutBinding(Object _bindingComponent, View _root, LinearLayoutCompat rootLayout) {
    // Zero means this layout observes no observable fields, so no local listener slots are
    // reserved.
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
  }

  public abstract void setOnClick(@Nullable Function0<Unit> onClick);
}

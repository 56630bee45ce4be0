/*
 * Binds one selectable list row: a single text view shows the Timer2 item's name, its text and
 * background tint colors follow the selected flag, and a click hands the item to the
 * ResultListener. Dirty bits are 0x1 for a new item, 0x2 for a new callback and 0x4 for a full
 * invalidation. The callback is read only at click time, so changing it updates no view. The
 * item's fields are read once per rebind rather than observed.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callbacks.ResultListener;
import app.content.Timer2;
import app.binding.callback.ClickListener;

import com.telterel.baselibrary.widgets.AlphaTextView;
import android.R;

public final class ItemBindingImpl extends ItemBinding implements ClickListener.Callback {
  // views
  @NonNull
  public final AlphaTextView mboundView0;
  @Nullable
  public final ClickListener mCallback3;

  // state
  public long mDirtyFlags = -1L;

  public ItemBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    super(bindingComponent, root);
    // The root itself is the only bound view, at index 0.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
    this.mboundView0 = (AlphaTextView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new ClickListener(this, 1);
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
    if (2 == variableId) {
      // The item has no setter of its own, so this branch stores it and sets bit 0x1 directly; id
      // 3 goes through setCallback.
      this.mItem = (Timer2) variable;
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(2);
      super.requestRebind();
    }
    else if (3 == variableId) {
      setCallback((ResultListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public final void setCallback(@Nullable ResultListener Callback) {
    this.mCallback = Callback;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String item2Name = null;
    boolean itemSelected = false;
    int viewColor = 0;
    int itemSelectedViewColorViewColor2 = 0;
    app.content.Timer2 item = mItem;

    // Example: a new item sets 0x1, and 0x1 & 0x5 is non-zero, so the name and colors are
    // recomputed. A new callback alone sets 0x2, and 0x2 & 0x5 is zero, so nothing here runs.
    if ((dirtyFlags & 0x5L) != 0) {



        // A null item leaves the name null and selected false, so the row shows the unselected
        // colors.
        if (item != null) {
            // read item.name
            item2Name = item.name;
            // read item.selected
            itemSelected = item.selected;
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(itemSelected) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
        }
            // text color depends on item.selected
            itemSelectedViewColorViewColor2 = itemSelected ? androidx.databinding.ViewDataBinding.getColorFromResource(mboundView0, R.color.white) : androidx.databinding.ViewDataBinding.getColorFromResource(mboundView0, 2131100406);
            // background tint color depends on item.selected
            viewColor = itemSelected ? androidx.databinding.ViewDataBinding.getColorFromResource(mboundView0, 2131100412) : androidx.databinding.ViewDataBinding.getColorFromResource(mboundView0, 2131099830);
    }
    if ((dirtyFlags & 0x4L) != 0) {
        com.telterel.baselibrary.widgets.AlphaTextView view = this.mboundView0;
        BindingAdapters.setDebounceClick(this.mCallback3, view);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        // Background tint lists exist only from API 21, so older devices keep the default
        // background and receive only the text and its color.
        if (getBuildSdkInt() >= 21) {
            this.mboundView0.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewColor));
        }
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, item2Name);
        this.mboundView0.setTextColor(itemSelectedViewColorViewColor2);
    }
  }
    @Override
    public final void onClick(int sourceId) {
      app.content.Timer2 item = mItem;
      app.callbacks.ResultListener callback = mCallback;


      boolean callbackNotNull = callback != null;
      if (callbackNotNull) {


        // The item may still be null here if none was set; only a missing callback stops the call.
        callback.onCountdownTick(item);
      }
    }
}

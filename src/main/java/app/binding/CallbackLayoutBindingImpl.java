/*
 * Binds a single clickable text view inside the root layout to a Kotlin no-argument callback. The
 * constructor locates the two views, creates one ClickListener and marks everything dirty, and
 * executeBindings then attaches that listener. Setting the callback only records it. onClick reads
 * mOnClick at click time, so a later setOnClick takes effect without touching any view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import app.binding.callback.ClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackLayoutBindingImpl extends CallbackLayoutBinding implements ClickListener.Callback {
  // views
  @NonNull
  public final com.telterel.baselibrary.widgets.AlphaTextView mboundView1;
  @Nullable
  public final ClickListener mCallback5;

  // state
  public long mDirtyFlags = -1L;

  public CallbackLayoutBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // mapBindings finds two views: index 0 is the root layout and index 1 is the text view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }


  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means a full rebind, and it is the only bit executeBindings checks. The listener
        // is therefore attached after construction or an explicit invalidateAll, but a setOnClick
        // alone (bit 0x1) changes no view.
        mDirtyFlags = 2;
    }
    requestRebind();
  }

  private CallbackLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (LinearLayoutCompat) bindings[0]);
        this.rootLayout.setTag(null);
        this.mboundView1 = (com.telterel.baselibrary.widgets.AlphaTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ClickListener(this, 1);
        invalidateAll();
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 1 is the onClick variable; any other id is rejected by returning false.
    if (1 == variableId) {
      setOnClick((Function0<Unit>) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setOnClick(@Nullable Function0<Unit> OnClick) {
    this.mOnClick = OnClick;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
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

    if ((dirtyFlags & 0x2L) != 0) {
        com.telterel.baselibrary.widgets.AlphaTextView view = this.mboundView1;
        BindingAdapters.setDebounceClick(this.mCallback5, view);
    }
  }
    @Override
    public final void onClick(int sourceId) {
      Function0<Unit> onClick = mOnClick;


      // A null callback turns the click into a no-op.
      boolean onClickNotNull = onClick != null;
      if (onClickNotNull) {


        onClick.invoke();
      }
    }
}

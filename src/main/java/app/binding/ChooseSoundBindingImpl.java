/*
 * Binds the sound-choosing dialog: a title text comes from the view model, and one clickable text
 * view launches an OnDoneCoroutine in the view model's scope. Dirty bit 0x1 marks a new view model
 * and 0x2 a full invalidation. The title is refreshed on either bit, and the click listener is
 * attached only on 0x2. The title is read as a plain field, not observed, so a later change to it
 * shows only after setViewModel or invalidateAll.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.ViewModelKt;

import com.syderex.lorrovia.ui.dialog.choose_sound.OnDoneCoroutine;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.binding.callback.ClickListener;

import com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundViewModel;

public final class ChooseSoundBindingImpl extends ChooseSoundBinding implements ClickListener.Callback {
  // the list view is bound at index 3
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // The view with this id goes into slot 3 of the four-element bindings array, which is how the
    // constructor finds the RecyclerView for the list field.
    sViewsWithIds.put(2131362734, 3);
  }
  // views
  @NonNull
  public final android.widget.TextView mboundView1;
  @NonNull
  public final com.telterel.baselibrary.widgets.RippleTextView mboundView2;
  @Nullable
  public final ClickListener mCallback7;

  // state
  public long mDirtyFlags = -1L;

  public ChooseSoundBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // Four slots: 0 the root layout, 1 the title text, 2 the clickable text view and 3 the list
    // found through sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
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
        mDirtyFlags = 2;
    }
    requestRebind();
  }

  private ChooseSoundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
        ((androidx.appcompat.widget.LinearLayoutCompat) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.telterel.baselibrary.widgets.RippleTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new ClickListener(this, 1);
        invalidateAll();
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 5 is the view model; any other id returns false.
    if (5 == variableId) {
      setViewModel((ChooseSoundViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(@Nullable ChooseSoundViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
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
    java.lang.String viewModelTitle = null;

    com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x3L) != 0) {



            // read viewModel != null
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            // read viewModel != null ? viewModel.title : null
            viewModelTitle = viewModelJavaLangObjectNull ? viewModel.title : null;
    }
    if ((dirtyFlags & 0x3L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
    }
    // The listener object is fixed after construction, so it is attached only on a full
    // invalidation.
    if ((dirtyFlags & 0x2L) != 0) {
        com.telterel.baselibrary.widgets.RippleTextView view2 = this.mboundView2;
        BindingAdapters.setDebounceClick(this.mCallback7, view2);
    }
  }
    @Override
    public final void onClick(int sourceId) {
      com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundViewModel viewModel = mViewModel;


      boolean viewModelNotNull = viewModel != null;
      // Without a view model the click does nothing. Otherwise the coroutine runs in the view
      // model's scope and is cancelled when that view model is cleared.
      if (viewModelNotNull) {
          // run the done coroutine in the view model's scope
          BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OnDoneCoroutine(viewModel));
      }
    }
}

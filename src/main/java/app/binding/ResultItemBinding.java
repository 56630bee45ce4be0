/*
 * Binds one list row to a CategorySound item: the item's color tints an image, its name fills the
 * title and its icon loads as a rounded image. A click on the row hands the item to the current
 * CountdownListener. Bits in dirtyFlags record what changed: 0x1 item, 0x2 listener, 0x4 full
 * refresh.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.BindingAdaptersKt;
import app.callbacks.CountdownListener;
import app.content.CategorySound;
import app.binding.callback.ClickListener;

public final class ResultItemBinding extends ResultItemBindingBase implements ClickListener.Callback {
   /**
    * Starts as -1 with every bit set. The constructor's invalidateAll then reduces it to 0x4.
    */
   public long dirtyFlags = -1L;
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final AppCompatImageView mboundView1;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final AppCompatImageView arrowView;
   @Nullable
   public final ClickListener mCallback1;

   public ResultItemBinding(@NonNull View view, @Nullable DataBindingComponent component) {
      // No view id map is passed, so all four slots come from the layout's tagged views.
      this(component, view, ViewDataBinding.mapBindings(component, view, 4, null, null));
   }

   private ResultItemBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
      super(component, view);
      rootLayout = (ConstraintLayout) bindings[0];
      rootLayout.setTag(null);
      mboundView1 = (AppCompatImageView) bindings[1];
      mboundView1.setTag(null);
      titleText = (TextView) bindings[2];
      titleText.setTag(null);
      arrowView = (AppCompatImageView) bindings[3];
      arrowView.setTag(null);
      setRootTag(view);
      // Id 1 is ignored by onClick, which has only this one action.
      mCallback1 = new ClickListener(this, 1);
      invalidateAll();
   }

   @Override
   public final void onClick(int callbackId) {
      // The item and listener are read at click time, so the latest values set through setVariable
      // are used. A null item is still passed to the listener.
      CategorySound item = this.item;
      CountdownListener listener = this.listener;
      if (listener != null) {
         listener.onCallProgress(item);
      }
   }

   public final void setItemActions(@Nullable CountdownListener listener) {
      this.listener = listener;
      synchronized (this) {
         // The listener affects no view, so this bit only makes hasPendingBindings true and
         // triggers a rebind that changes nothing on screen.
         dirtyFlags |= 2L;
      }
      notifyPropertyChanged(3);
      super.requestRebind();
   }

   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      CategorySound item = this.item;
      // Mask 5 is the item bit plus the full refresh bit.
      long itemDirty = 5L & dirtyFlags;
      String name;
      String color;
      String icon;
      // A null item sends nulls to all three adapters below, so a recycled row is cleared rather
      // than keeping old values.
      if (itemDirty != 0L && item != null) {
         name = item.getName();
         color = item.getColor();
         icon = item.getIcon();
      } else {
         name = null;
         icon = null;
         color = null;
      }
      // The click listener is attached only on a full refresh.
      if ((dirtyFlags & 4L) != 0L) {
         BindingAdapters.setDebounceClick(mCallback1, rootLayout);
      }
      if (itemDirty != 0L) {
         BindingAdaptersKt.setTint(mboundView1, color);
         TextViewBindingAdapter.setText(titleText, name);
         // The second argument is a dimension read from the view's resources for the rounded
         // image.
         BindingAdaptersKt.loadRoundedImage(arrowView, icon, arrowView.getResources().getDimension(2131165308));
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         // Sets only the full refresh bit, which falls in both the click mask and the item mask.
         dirtyFlags = 4L;
      }
      requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // This row observes nothing, so no field change ever causes a rebind.
      return false;
   }

   @Override
   public final boolean setVariable(int variableId, @Nullable Object variable) {
      // Id 2 sets the item and id 3 the listener. Any other id returns false.
      if (2 == variableId) {
         item = (CategorySound) variable;
         synchronized (this) {
            dirtyFlags |= 1L;
         }
         notifyPropertyChanged(2);
         super.requestRebind();
      } else {
         if (3 != variableId) {
            return false;
         }
         setItemActions((CountdownListener) variable);
      }
      return true;
   }
}

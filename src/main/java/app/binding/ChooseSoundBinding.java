/*
 * Base binding for the sound-choosing dialog, exposing the RecyclerView named list and a bindable
 * view model for the subclass to bind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundViewModel;

public abstract class ChooseSoundBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;
  @Bindable
  public ChooseSoundViewModel mViewModel;

  public ChooseSoundBinding(Object _bindingComponent, View _root,
      RecyclerView list) {
    // No observable fields are watched, so zero local field slots are reserved.
    super(_bindingComponent, _root, 0);
    this.list = list;
  }

  public abstract void setViewModel(@Nullable ChooseSoundViewModel viewModel);
}

/*
 * Builder that Hilt fills with a SavedStateHandle and a lifecycle before calling build(). Each
 * build() creates a new HiltViewModelMap from the stored app and retained components and the
 * current handle. savedStateHandle() must be called first, or the view models that take a handle
 * receive null.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Stores the app and retained components and builds the view-model map of one view model.
 */
public final class ViewModelFactory implements ViewModelComponentBuilder {

public final AppComponent singleton;

public final ActivityRetainedComponentImpl activityRetained;

public ViewModelFactory(AppComponent singleton,
     ActivityRetainedComponentImpl activityRetained) {
   this.singleton = singleton;
   this.activityRetained = activityRetained;
 }

public SavedStateHandle savedStateHandle;

public ViewModelLifecycle viewModelLifecycle;

 @Override
 public ViewModelFactory savedStateHandle(SavedStateHandle handle) {
   // Returns this so the setter calls can be chained before build(); a later call replaces the
   // stored handle.
   this.savedStateHandle = handle;
   return this;
 }

 @Override
 public ViewModelFactory viewModelLifecycle(ViewModelLifecycle lifecycle) {
   this.viewModelLifecycle = lifecycle;
   return this;
 }

 @Override
 public HiltViewModelMap build() {
   // The retained component is passed through here, and the handle is read at this moment, not
   // when the setter ran.
   return new HiltViewModelMap(singleton, activityRetained, savedStateHandle);
 }

}

package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ActivityRetainedComponentImpl extends BaseActivityRetainedComponent {

public final AppComponent singleton;

public Provider builderProvider;

/**
 * Self-reference passed to every ActivityHolder that activityComponentBuilder() creates.
 */
public final ActivityRetainedComponentImpl component = this;

public ActivityRetainedComponentImpl(AppComponent singleton) {
   this.singleton = singleton;
   // getActivityRetainedLifecycle() reads through this DoubleCheck-wrapped provider and never
   // calls ComponentBuilderProvider directly.
   this.builderProvider = DoubleCheck.provider((Provider) new ComponentBuilderProvider());
 }

 public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
   return (ActivityRetainedLifecycle) builderProvider.get();
 }

 public ActivityHolder activityComponentBuilder() {
   return new ActivityHolder(singleton, component);
 }

 /**
  * Unchecked cast: T must fit the created object, or the caller gets a ClassCastException.
  * getActivityRetainedLifecycle() casts the result to ActivityRetainedLifecycle.
  */
 public static final class ComponentBuilderProvider<T> implements Provider<T> {

@SuppressWarnings("unchecked")
   @Override
   public T get() {
     return (T) new RetainedLifecycleImpl();
   }
 }
}

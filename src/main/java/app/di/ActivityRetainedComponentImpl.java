package app.di;

import caching.DoubleCheck;
import inject.Provider;
import retained.RetainedLifecycle;

public final class ActivityRetainedComponentImpl extends BaseActivityRetainedComponent {

public final AppComponent singleton;

public Provider builderProvider;

/**
 * Self-reference passed to every ActivityHolder that a() creates.
 */
public final ActivityRetainedComponentImpl component = this;

public ActivityRetainedComponentImpl(AppComponent singleton) {
   this.singleton = singleton;
   // b() reads through this DoubleCheck-wrapped provider and never calls ComponentBuilderProvider
   // directly.
   this.builderProvider = DoubleCheck.provider(new ComponentBuilderProvider());
 }

 @Override
 public RetainedLifecycle b() {
   return (RetainedLifecycle) builderProvider.get();
 }

 @Override
 public ActivityHolder a() {
   return new ActivityHolder(singleton, component);
 }

 /**
  * Unchecked cast: T must fit the created object, or the caller gets a ClassCastException. b()
  * casts the result to RetainedLifecycle.
  */
 public static final class ComponentBuilderProvider<T> implements Provider<T> {

@SuppressWarnings("unchecked")
   @Override
   public T get() {
     return (T) new dagger.hilt.android.internal.managers.c_2.d_2();
   }
 }
}

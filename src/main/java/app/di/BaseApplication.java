/*
 * Application base that owns the Hilt component manager and injects the app once at startup. The
 * manager builds an AppComponent from an ApplicationContextModule wrapping this application, and
 * generatedComponent() returns the component it holds. onCreate() casts that component to
 * MyAppInjector and this object to MyApp to inject it.
 */
package app.di;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.syderex.lorrovia.MyApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {

public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(
          () -> new AppComponent(new ApplicationContextModule(this)));

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  public boolean injected = false;

  @Override
  @CallSuper
  public void onCreate() {
    // The flag keeps injection to once per instance even if onCreate() runs again. Injecting
    // before super.onCreate() sets fields before Application's own onCreate. A subclass other than
    // MyApp fails the cast with ClassCastException.
    if (!injected) {
      injected = true;
      MyAppInjector injector = (MyAppInjector) generatedComponent();
      MyApp app = (MyApp) this;
      injector.injectMyApp(app);
    }
    super.onCreate();
  }

}

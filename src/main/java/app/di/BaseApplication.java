package app.di;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.syderex.lorrovia.MyApp;

import component.ComponentHolder;

public abstract class BaseApplication extends Application implements ComponentHolder {

/**
 * Created once per application object; generatedComponent() always delegates to it.
 */
public final dagger.hilt.android.internal.managers.d_2 componentManager =
      new dagger.hilt.android.internal.managers.d_2(
          new dagger.hilt.android.internal.managers.e_2() {});

  @Override
  public final Object generatedComponent() {
    return componentManager.h();
  }

  public boolean injected = false;

  @Override
  @CallSuper
  public void onCreate() {
    // The flag stops a second injection if onCreate() runs again on this instance.
    if (!injected) {
      injected = true;
      MyAppInjector injector = (MyAppInjector) generatedComponent();
      MyApp app = (MyApp) this;
      // Injection runs before super.onCreate(), so injected members are already set.
      injector.injectMyApp();
    }
    super.onCreate();
  }

}

/*
 * Declares the single member-injection call that the app component offers for MyApp.
 */
package app.di;

import com.syderex.lorrovia.MyApp;

/**
 * Injects MyApp's members; BaseApplication.onCreate() casts the generated component to it.
 */
public interface MyAppInjector {
  void injectMyApp(MyApp myApp);
}

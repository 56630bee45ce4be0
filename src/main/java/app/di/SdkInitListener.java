/*
 * Receives the SDK's initialization-finished callback and, in response, reads MyApp.instance into
 * a local variable.
 */
package app.di;

import com.fenreria.sdk.core.SdkInitializationListener;
import com.syderex.lorrovia.MyApp;

public final class SdkInitListener implements SdkInitializationListener {

    @Override
    public void onInitializationFinished() {
        MyApp context = MyApp.instance;
    }
}

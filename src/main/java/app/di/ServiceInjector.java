/*
 * Concrete service component; its injectService() has an empty body and injects nothing.
 */
package app.di;

public final class ServiceInjector extends BaseServiceComponent {

 @Override
 public void injectService() {
 }
}

/*
 * Holds only the AppComponent passed to its constructor and has no methods.
 */
package app.di;

public final class ServiceCache {

public final AppComponent singleton;

public ServiceCache(AppComponent singleton) {
   this.singleton = singleton;
 }
}

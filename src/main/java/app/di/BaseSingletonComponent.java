/*
 * Member-less abstract base pairing MyAppInjector with Hilt's GeneratedComponent.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseSingletonComponent
    implements MyAppInjector, GeneratedComponent {}

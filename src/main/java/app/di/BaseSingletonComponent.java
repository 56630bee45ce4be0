package app.di;

import appentry.AppEntryPoints;
import component.GeneratedComponentMarker;

/**
 * Implements MyAppInjector, the type BaseApplication.onCreate() casts the generated component to.
 */
public abstract class BaseSingletonComponent
    implements MyAppInjector, AppEntryPoints.SingletonEntry,
        dagger.hilt.android.internal.managers.c_2.a_2,
        dagger.hilt.android.internal.managers.g_2.a_2, GeneratedComponentMarker {}

package app.di;

import activityinjection.ActivityInjection;
import component.GeneratedComponentMarker;
import viewmodels.FactoryEntryPoints;

/**
 * Supertype of ActivityComponentImpl; declares no members of its own.
 */
public abstract class BaseActivityComponent implements ActivityInjection, FactoryEntryPoints.ActivityEntry,
    dagger.hilt.android.internal.managers.f_2.a_2, GeneratedComponentMarker {}

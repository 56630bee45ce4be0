package app.di;

import component.GeneratedComponentMarker;
import retainedwrapper.RetainedComponentWrapper;

/**
 * Supertype of ActivityRetainedComponentImpl; declares no members of its own.
 */
public abstract class BaseActivityRetainedComponent implements RetainedComponentWrapper,
    dagger.hilt.android.internal.managers.a_2.a_3,
    dagger.hilt.android.internal.managers.c_2.c_3, GeneratedComponentMarker {}

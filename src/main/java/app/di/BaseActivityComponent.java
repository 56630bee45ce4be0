/*
 * Abstract base combining Hilt's activity and fragment view-model entry points;
 * ActivityComponentImpl extends it.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseActivityComponent implements DefaultViewModelFactories.ActivityEntryPoint,
    DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {}

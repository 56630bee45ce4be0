/*
 * Abstract base joining Hilt's view-model factories entry point, ViewModelComponent and
 * GeneratedComponent; HiltViewModelMap extends it.
 */
package app.di;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseViewModelMap implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    ViewModelComponent, GeneratedComponent {}

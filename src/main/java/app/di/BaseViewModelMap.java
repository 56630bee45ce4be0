package app.di;

import component.GeneratedComponentMarker;
import viewmodels.ViewModelMaps;

/**
 * Supertype of HiltViewModelMap; declares no members of its own.
 */
public abstract class BaseViewModelMap implements ViewModelMaps.MapEntry, GeneratedComponentMarker {}

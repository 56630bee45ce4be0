/*
 * Member-less base marking ActivityRetainedComponentImpl as a Hilt GeneratedComponent.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseActivityRetainedComponent implements GeneratedComponent {}

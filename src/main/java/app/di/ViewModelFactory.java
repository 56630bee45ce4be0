package app.di;

import viewmodelbuilder.ViewModelBuilder;

/**
 * Stores the app and retained components; this class defines no creation method.
 */
public final class ViewModelFactory implements ViewModelBuilder {

public final AppComponent singleton;

public final ActivityRetainedComponentImpl activityRetained;

public ViewModelFactory(AppComponent singleton,
     ActivityRetainedComponentImpl activityRetained) {
   this.singleton = singleton;
   this.activityRetained = activityRetained;
 }

}

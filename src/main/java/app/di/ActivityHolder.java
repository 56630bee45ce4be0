package app.di;

import android.app.Activity;

/**
 * Built by ActivityRetainedComponentImpl.activityComponentBuilder(), one new holder per call.
 */
public final class ActivityHolder {

public final AppComponent singleton;

public final ActivityRetainedComponentImpl activityRetained;

/**
 * Starts null; the constructor never sets it.
 */
public Activity activity;

/**
 * Builds the activity component for the activity set above.
 */
public ActivityComponentImpl build() {
   return new ActivityComponentImpl(singleton, activityRetained);
 }

public ActivityHolder(AppComponent singleton, ActivityRetainedComponentImpl activityRetained) {
   this.singleton = singleton;
   this.activityRetained = activityRetained;
 }

}

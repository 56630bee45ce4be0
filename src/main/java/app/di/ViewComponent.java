/*
 * Keeps only the activity component it is given; the app and retained components passed to the
 * constructor are not stored.
 */
package app.di;

public final class ViewComponent {

public final ActivityComponentImpl activityComponent;

public ViewComponent(AppComponent singleton,
     ActivityRetainedComponentImpl activityRetained, ActivityComponentImpl activityComponent) {
   this.activityComponent = activityComponent;
 }

}

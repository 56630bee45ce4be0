/*
 * Activity-scoped component that hands out view components and Hilt's internal view-model factory
 * factory. It keeps the app component and the retained component it was built with and passes both
 * on, to each ViewComponent from viewComponentBuilder() and to the ViewModelFactory created in
 * getHiltInternalFactoryFactory(). That method also builds a key set of the 21 view-model class
 * names the factory may create. These are the same names HiltViewModelMap registers as keys.
 */
package app.di;

import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;

public final class ActivityComponentImpl extends BaseActivityComponent {

/**
 * Self-reference handed to every ViewComponent that viewComponentBuilder() creates.
 */
public final ActivityComponentImpl component = this;

public final AppComponent singleton;

public final ActivityRetainedComponentImpl activityRetained;

public ActivityComponentImpl(AppComponent singleton,
     ActivityRetainedComponentImpl activityRetained) {
   this.singleton = singleton;
   this.activityRetained = activityRetained;
 }

 public ViewComponent viewComponentBuilder() {
   // Each call returns a new ViewComponent; nothing is cached between calls.
   return new ViewComponent(singleton, activityRetained, component);
 }

 @Override
 public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
   // These 15 names fill key slots 6 to 20 after the six set directly below. Adding a view model
   // means growing this array, the keys size, the copy length and the builder size together.
   String[] names = {"com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel",
       "com.syderex.lorrovia.ui.create_contact.CreateContactViewModel",
       "com.syderex.lorrovia.ui.dialog.guide_crack.GuideCrackViewModel",
       "com.syderex.lorrovia.ui.hair_prank.HairPrankViewModel",
       "com.syderex.lorrovia.ui.laser.LaserViewModel",
       "com.syderex.lorrovia.ui.lie.LieViewModel",
       "com.syderex.lorrovia.ui.activity.MainViewModel",
       "com.syderex.lorrovia.ui.dialog.media.MediaViewModel",
       "com.syderex.lorrovia.ui.dialog.overlay.OverlayViewModel",
       "com.syderex.lorrovia.ui.overview.OverviewViewModel",
       "com.syderex.lorrovia.ui.play_sound.PlaySoundViewModel",
       "com.syderex.lorrovia.ui.sound.PrankSoundViewModel",
       "com.syderex.lorrovia.ui.settings.SettingsViewModel",
       "com.syderex.lorrovia.ui.splash.SplashViewModel",
       "com.syderex.lorrovia.ui.dialog.time_picker.TimePickerViewModel"};
   // Keys of all 21 ViewModels the factory can create
   Object[] keys = new Object[21];
   keys[0] = "com.syderex.lorrovia.ui.calling.CallingViewModel";
   keys[1] = "com.syderex.lorrovia.ui.dialog.camera_permission.CameraPermissionViewModel";
   keys[2] = "com.syderex.lorrovia.ui.category.CategoryViewModel";
   keys[3] = "com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundViewModel";
   keys[4] = "com.syderex.lorrovia.ui.dialog.internet.ConnectionViewModel";
   keys[5] = "com.syderex.lorrovia.ui.create_contact.contacts.ContactViewModel";
   // Copies exactly 15 names into slots 6..20, since 6 + 15 = 21. A names array shorter than 15
   // throws IndexOutOfBoundsException, and any entries past the 15th are dropped.
   System.arraycopy(names, 0, keys, 6, 15);
   ImmutableMap.Builder<String, Boolean> keySet = ImmutableMap.builderWithExpectedSize(21);
   // The value is always true, so only the keys carry meaning. A duplicate name makes
   // buildOrThrow() throw IllegalArgumentException.
   for (Object key : keys) keySet.put((String) key, true);
   ViewModelFactory factory = new ViewModelFactory(singleton, activityRetained);
   // Each call builds a new key map and a new ViewModelFactory. LazyClassKeyMap lets the string
   // keys be looked up by Class, matched on the class name.
   return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(LazyClassKeyMap.of(keySet.buildOrThrow()), factory);
 }

 public void injectActivity() {
 }
}

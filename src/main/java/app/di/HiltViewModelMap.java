/*
 * Supplies Hilt with a map from view-model class to a provider that builds it, for 21 view models.
 * The constructor keeps one SavedStateHandle and creates one ViewModelProvider2 per view model,
 * tagged with an id from 0 to 20. getHiltViewModelMap() puts those providers under the fully
 * qualified class names, looked up by Class. A provider's get() switches on its id and constructs
 * the matching view model from AppComponent providers, the application context module and, for
 * some, this map's handle. ViewModelFactory.build() creates a new instance per call.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.LazyClassKeyMap;
import java.util.Map;
import javax.inject.Provider;
import com.syderex.lorrovia.ui.activity.MainViewModel;
import com.syderex.lorrovia.ui.calling.CallingViewModel;
import com.syderex.lorrovia.ui.category.CategoryViewModel;
import com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel;
import com.syderex.lorrovia.ui.create_contact.CreateContactViewModel;
import com.syderex.lorrovia.ui.create_contact.contacts.ContactViewModel;
import com.syderex.lorrovia.ui.dialog.camera_permission.CameraPermissionViewModel;
import com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundViewModel;
import com.syderex.lorrovia.ui.dialog.guide_crack.GuideCrackViewModel;
import com.syderex.lorrovia.ui.dialog.internet.ConnectionViewModel;
import com.syderex.lorrovia.ui.dialog.media.MediaViewModel;
import com.syderex.lorrovia.ui.dialog.overlay.OverlayViewModel;
import com.syderex.lorrovia.ui.dialog.time_picker.TimePickerViewModel;
import com.syderex.lorrovia.ui.hair_prank.HairPrankViewModel;
import com.syderex.lorrovia.ui.laser.LaserViewModel;
import com.syderex.lorrovia.ui.lie.LieViewModel;
import com.syderex.lorrovia.ui.overview.OverviewViewModel;
import com.syderex.lorrovia.ui.play_sound.PlaySoundViewModel;
import com.syderex.lorrovia.ui.settings.SettingsViewModel;
import com.syderex.lorrovia.ui.sound.PrankSoundViewModel;
import com.syderex.lorrovia.ui.splash.SplashViewModel;
import com.google.common.collect.ImmutableMap;

public final class HiltViewModelMap extends BaseViewModelMap {

/**
 * Shared by the Calling, ChooseSound, CreateContact, HairPrank, Media, Overview, PlaySound and
 * PrankSound cases, which pass it into their constructors. All view models built from this map
 * therefore see the same handle, and they receive null if it was never set.
 */
public final SavedStateHandle savedStateHandle;

/**
 * Each provider field is set once in initialize(). It pairs with one switch case in
 * ViewModelProvider2.get() through its id and with one key in getHiltViewModelMap().
 */
public ViewModelProvider2 callingProvider;

public ViewModelProvider2 cameraPermissionProvider;

public ViewModelProvider2 categoryProvider;

public ViewModelProvider2 chooseSoundProvider;

public ViewModelProvider2 connectionProvider;

public ViewModelProvider2 contactProvider;

public ViewModelProvider2 solraLinProvider;

public ViewModelProvider2 createContactProvider;

public ViewModelProvider2 guideCrackProvider;

public ViewModelProvider2 hairPrankProvider;

public ViewModelProvider2 laserProvider;

public ViewModelProvider2 lieProvider;

public ViewModelProvider2 mainProvider;

public ViewModelProvider2 mediaProvider;

public ViewModelProvider2 overlayProvider;

public ViewModelProvider2 overviewProvider;

public ViewModelProvider2 playSoundProvider;

public ViewModelProvider2 prankSoundProvider;

public ViewModelProvider2 settingsProvider;

public ViewModelProvider2 splashProvider;

public ViewModelProvider2 timePickerProvider;

/**
 * The handle is stored before initialize() runs. Providers keep only a reference to this map and
 * read savedStateHandle when get() is called.
 */
public HiltViewModelMap(AppComponent singleton,
     ActivityRetainedComponentImpl activityRetained,
      SavedStateHandle savedStateHandleParam) {
   this.savedStateHandle = savedStateHandleParam;
   initialize(singleton, activityRetained, savedStateHandleParam);

 }

 @SuppressWarnings("unchecked")
 private void initialize(final AppComponent singleton,
     final ActivityRetainedComponentImpl activityRetained,
     final SavedStateHandle savedStateHandleParam) {
     // Ids must match the case labels in ViewModelProvider2.get(): id 0 reaches case 0 and builds
     // a CallingViewModel. A wrong id silently builds the wrong class under this key, and one
     // outside 0..20 makes get() throw AssertionError.
     this.callingProvider = new ViewModelProvider2(singleton, this, 0);
    this.cameraPermissionProvider = new ViewModelProvider2(singleton, this, 1);
    this.categoryProvider = new ViewModelProvider2(singleton, this, 2);
    this.chooseSoundProvider = new ViewModelProvider2(singleton, this, 3);
    this.connectionProvider = new ViewModelProvider2(singleton, this, 4);
    this.contactProvider = new ViewModelProvider2(singleton, this, 5);
    this.solraLinProvider = new ViewModelProvider2(singleton, this, 6);
    this.createContactProvider = new ViewModelProvider2(singleton, this, 7);
    this.guideCrackProvider = new ViewModelProvider2(singleton, this, 8);
    this.hairPrankProvider = new ViewModelProvider2(singleton, this, 9);
    this.laserProvider = new ViewModelProvider2(singleton, this, 10);
    this.lieProvider = new ViewModelProvider2(singleton, this, 11);
    // Example: mainProvider gets id 12, so mainProvider.get() runs case 12. It returns a
    // MainViewModel built from the Application and singleton.workerProvider.get().
    this.mainProvider = new ViewModelProvider2(singleton, this, 12);
    this.mediaProvider = new ViewModelProvider2(singleton, this, 13);
    this.overlayProvider = new ViewModelProvider2(singleton, this, 14);
    this.overviewProvider = new ViewModelProvider2(singleton, this, 15);
    this.playSoundProvider = new ViewModelProvider2(singleton, this, 16);
    this.prankSoundProvider = new ViewModelProvider2(singleton, this, 17);
    this.settingsProvider = new ViewModelProvider2(singleton, this, 18);
    this.splashProvider = new ViewModelProvider2(singleton, this, 19);
    this.timePickerProvider = new ViewModelProvider2(singleton, this, 20);
 }

 @Override
 public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
   // The builder is sized for 21, the number of entries
   // added below.
   ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(21);
   // Keys are class-name strings, not Class objects, so each must equal the class's getName() or
   // the Class lookup finds nothing.
   builder.put("com.syderex.lorrovia.ui.calling.CallingViewModel", callingProvider);
   builder.put("com.syderex.lorrovia.ui.dialog.camera_permission.CameraPermissionViewModel", cameraPermissionProvider);
   builder.put("com.syderex.lorrovia.ui.category.CategoryViewModel", categoryProvider);
   builder.put("com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundViewModel", chooseSoundProvider);
   builder.put("com.syderex.lorrovia.ui.dialog.internet.ConnectionViewModel", connectionProvider);
   builder.put("com.syderex.lorrovia.ui.create_contact.contacts.ContactViewModel", contactProvider);
   builder.put("com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel", solraLinProvider);
   builder.put("com.syderex.lorrovia.ui.create_contact.CreateContactViewModel", createContactProvider);
   builder.put("com.syderex.lorrovia.ui.dialog.guide_crack.GuideCrackViewModel", guideCrackProvider);
   builder.put("com.syderex.lorrovia.ui.hair_prank.HairPrankViewModel", hairPrankProvider);
   builder.put("com.syderex.lorrovia.ui.laser.LaserViewModel", laserProvider);
   builder.put("com.syderex.lorrovia.ui.lie.LieViewModel", lieProvider);
   builder.put("com.syderex.lorrovia.ui.activity.MainViewModel", mainProvider);
   builder.put("com.syderex.lorrovia.ui.dialog.media.MediaViewModel", mediaProvider);
   builder.put("com.syderex.lorrovia.ui.dialog.overlay.OverlayViewModel", overlayProvider);
   builder.put("com.syderex.lorrovia.ui.overview.OverviewViewModel", overviewProvider);
   builder.put("com.syderex.lorrovia.ui.play_sound.PlaySoundViewModel", playSoundProvider);
   builder.put("com.syderex.lorrovia.ui.sound.PrankSoundViewModel", prankSoundProvider);
   builder.put("com.syderex.lorrovia.ui.settings.SettingsViewModel", settingsProvider);
   builder.put("com.syderex.lorrovia.ui.splash.SplashViewModel", splashProvider);
   builder.put("com.syderex.lorrovia.ui.dialog.time_picker.TimePickerViewModel", timePickerProvider);
   // buildOrThrow() throws IllegalArgumentException if any name was put twice. A new map is built
   // on every call, but the providers are the same field objects each time.
   return LazyClassKeyMap.of(builder.buildOrThrow());
 }

 @Override
 public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
   // Empty, so no view model here is registered through an assisted factory; all 21 go through
   // getHiltViewModelMap().
   return ImmutableMap.of();
 }

 // Creates the ViewModel selected by id
 public static final class ViewModelProvider2<T>
      implements Provider<T> {

  /**
   * Source of the repository, preferences and app-module dependencies the switch cases call get()
   * on.
   */
  public final AppComponent singleton;

  /**
   * Back-reference used only to read savedStateHandle in the cases that need it.
   */
  public final HiltViewModelMap hiltViewModelMap;

  /**
   * Selects the switch case in get(); fixed at construction, and initialize() sets it to 0..20.
   */
  public final int id;

  public ViewModelProvider2(AppComponent singleton,
      HiltViewModelMap hiltViewModelMap, int id) {
    this.singleton = singleton;
    this.hiltViewModelMap = hiltViewModelMap;
    this.id = id;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    // Nothing is cached: every get() runs a constructor, so two calls with the same id give two
    // distinct view models.
    switch (id) {
      case 0: // com.syderex.lorrovia.ui.calling.CallingViewModel 
      // Shares repositoryProvider with case 5, ContactViewModel.
      return (T) new CallingViewModel(singleton.repositoryProvider.get(), hiltViewModelMap.savedStateHandle);

      case 1: // com.syderex.lorrovia.ui.dialog.camera_permission.CameraPermissionViewModel 
      // Cases 1, 4, 11, 14, 19 and 20 take no dependencies and use no-argument constructors.
      return (T) new CameraPermissionViewModel();

      case 2: // com.syderex.lorrovia.ui.category.CategoryViewModel 
      return (T) new CategoryViewModel(singleton.repositoryTwoProvider.get());

      case 3: // com.syderex.lorrovia.ui.dialog.choose_sound.ChooseSoundViewModel 
      // provideApplication and provideContext both read singleton.appModule. Cases 3, 9, 12 and 16
      // take the Application form, while 6, 7, 13 and 15 take the Context form.
      return (T) new ChooseSoundViewModel(singleton.repositoryThreeProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singleton.appModule), hiltViewModelMap.savedStateHandle);

      case 4: // com.syderex.lorrovia.ui.dialog.internet.ConnectionViewModel 
      return (T) new ConnectionViewModel();

      case 5: // com.syderex.lorrovia.ui.create_contact.contacts.ContactViewModel 
      return (T) new ContactViewModel(singleton.repositoryProvider.get());

      case 6: // com.syderex.lorrovia.ui.crack_effect.SolraLinViewModel 
      // preferencesProvider is also used by cases 8, 10 and 18.
      return (T) new SolraLinViewModel(singleton.repositoryFourProvider.get(), singleton.preferencesProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singleton.appModule));

      case 7: // com.syderex.lorrovia.ui.create_contact.CreateContactViewModel 
      return (T) new CreateContactViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singleton.appModule), singleton.repositoryFiveProvider.get(), hiltViewModelMap.savedStateHandle);

      case 8: // com.syderex.lorrovia.ui.dialog.guide_crack.GuideCrackViewModel 
      return (T) new GuideCrackViewModel(singleton.preferencesProvider.get());

      case 9: // com.syderex.lorrovia.ui.hair_prank.HairPrankViewModel 
      return (T) new HairPrankViewModel(singleton.repositoryThreeProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singleton.appModule), hiltViewModelMap.savedStateHandle);

      case 10: // com.syderex.lorrovia.ui.laser.LaserViewModel 
      return (T) new LaserViewModel(singleton.preferencesProvider.get(), singleton.dataSourceProvider.get());

      case 11: // com.syderex.lorrovia.ui.lie.LieViewModel 
      return (T) new LieViewModel();

      case 12: // com.syderex.lorrovia.ui.activity.MainViewModel 
      return (T) new MainViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singleton.appModule), singleton.workerProvider.get());

      case 13: // com.syderex.lorrovia.ui.dialog.media.MediaViewModel 
      return (T) new MediaViewModel(singleton.sessionProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singleton.appModule), hiltViewModelMap.savedStateHandle);

      case 14: // com.syderex.lorrovia.ui.dialog.overlay.OverlayViewModel 
      return (T) new OverlayViewModel();

      case 15: // com.syderex.lorrovia.ui.overview.OverviewViewModel 
      return (T) new OverviewViewModel(singleton.dao2Provider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singleton.appModule), hiltViewModelMap.savedStateHandle);

      case 16: // com.syderex.lorrovia.ui.play_sound.PlaySoundViewModel 
      return (T) new PlaySoundViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singleton.appModule), singleton.serviceProvider.get(), hiltViewModelMap.savedStateHandle);

      case 17: // com.syderex.lorrovia.ui.sound.PrankSoundViewModel 
      return (T) new PrankSoundViewModel(singleton.adapterProvider.get(), hiltViewModelMap.savedStateHandle);

      case 18: // com.syderex.lorrovia.ui.settings.SettingsViewModel 
      return (T) new SettingsViewModel(singleton.preferencesProvider.get());

      case 19: // com.syderex.lorrovia.ui.splash.SplashViewModel 
      return (T) new SplashViewModel();

      case 20: // com.syderex.lorrovia.ui.dialog.time_picker.TimePickerViewModel 
      return (T) new TimePickerViewModel();

      // Reached only for a provider built with an id outside 0..20; that id becomes the
      // AssertionError message.
      default: throw new AssertionError(id);
    }
  }
 }
}

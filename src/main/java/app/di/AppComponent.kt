/*
 * Builds the app's object graph by hand, in the form of a singleton component. Each dependency
 * sits in a field as a DoubleCheck-wrapped SwitchingProvider keyed by an integer id, so it is
 * created on the first get() call and the same instance is returned afterwards.
 * SwitchingProvider.get() picks a constructor by id and pulls that constructor's inputs from the
 * component's other provider fields. As a result, the database, API service and preferences
 * manager are shared by every repository and view model that needs them. The application context
 * comes from the ApplicationContextModule through the extension property declared above.
 */
package app.di

import android.content.Context
import android.content.pm.PackageManager
import androidx.room.Room
import app.api.ApiService
import app.prefs.PreferencesManager
import app.repository.CategoryRepository
import app.repository.ContactRepository
import app.repository.FakeContactRepository
import app.repository.LaserColorProvider
import app.repository.LocalRepository
import app.repository.PlaySoundRepositoryFactory
import app.repository.PreferencesViewModel
import app.repository.MediaRepository
import app.repository.SoundRepositoryBase
import app.repository.SoundViewModel
import app.repository.ToolAssetsRepository
import app.text.PermissionNames
import app.prank.toast.Checks
import com.syderex.lorrovia.data.local.AppDatabase
import com.syderex.lorrovia.MyApp
import com.google.gson.Gson
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import javax.inject.Provider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The application context that the module provides. */
val ApplicationContextModule.applicationContext: Context
    get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)

/**
 * All fifteen provider fields are filled in init, and each one wraps a SwitchingProvider that
 * points back at this instance.
 */
class AppComponent(@JvmField val appModule: ApplicationContextModule) : BaseSingletonComponent() {

    // These fields are nullable only because init assigns them after construction starts. Every
    // branch of SwitchingProvider.get() dereferences them with !!, so no provider may be invoked
    // before init has finished.
    var databaseProvider: Provider<AppDatabase>? = null
    @JvmField var retrofitProvider:Provider<Retrofit>? = null
    @JvmField var apiServiceProvider:Provider<ApiService>? = null
    @JvmField var preferencesProvider:Provider<PreferencesManager>? = null
    @JvmField var repositoryProvider:Provider<SoundRepositoryBase>? = null
    @JvmField var repositoryTwoProvider:Provider<CategoryRepository>? = null
    @JvmField var repositoryThreeProvider:Provider<ToolAssetsRepository>? = null
    @JvmField var repositoryFourProvider:Provider<PlaySoundRepositoryFactory>? = null
    @JvmField var repositoryFiveProvider:Provider<ContactRepository>? = null
    @JvmField var dataSourceProvider:Provider<LaserColorProvider>? = null
    @JvmField var workerProvider:Provider<PreferencesViewModel>? = null
    @JvmField var sessionProvider:Provider<MediaRepository>? = null
    @JvmField var dao2Provider:Provider<LocalRepository>? = null
    @JvmField var serviceProvider:Provider<FakeContactRepository>? = null
    @JvmField var adapterProvider:Provider<SoundViewModel>? = null

    // Alias of this that is handed to each SwitchingProvider, so the provider can reach the
    // sibling provider fields when get() runs.
    val self = this

    // Ids do not follow field order; for example, id 0 is repositoryProvider and id 1 is
    // databaseProvider. The assignment order here carries no dependency rule, because DoubleCheck
    // defers creation and each branch reads its input providers only when it is first asked.
    init {
        databaseProvider = DoubleCheck.provider(SwitchingProvider(self, 1))
        retrofitProvider = DoubleCheck.provider(SwitchingProvider(self, 3))
        apiServiceProvider = DoubleCheck.provider(SwitchingProvider(self, 2))
        preferencesProvider = DoubleCheck.provider(SwitchingProvider(self, 4))
        repositoryProvider = DoubleCheck.provider(SwitchingProvider(self, 0))
        repositoryTwoProvider = DoubleCheck.provider(SwitchingProvider(self, 5))
        repositoryThreeProvider = DoubleCheck.provider(SwitchingProvider(self, 6))
        repositoryFourProvider = DoubleCheck.provider(SwitchingProvider(self, 7))
        repositoryFiveProvider = DoubleCheck.provider(SwitchingProvider(self, 8))
        dataSourceProvider = DoubleCheck.provider(SwitchingProvider(self, 9))
        workerProvider = DoubleCheck.provider(SwitchingProvider(self, 10))
        sessionProvider = DoubleCheck.provider(SwitchingProvider(self, 11))
        dao2Provider = DoubleCheck.provider(SwitchingProvider(self, 12))
        serviceProvider = DoubleCheck.provider(SwitchingProvider(self, 13))
        adapterProvider = DoubleCheck.provider(SwitchingProvider(self, 14))
    }

    // MyApp has no injected members.
    override fun injectMyApp(myApp: MyApp) {
    }

    // Creates the dependency selected by id.
    class SwitchingProvider<T : Any> : Provider<T> {
        /**
         * Back-reference used to look up the other providers lazily, at get() time rather than at
         * construction.
         */
        val component: AppComponent
        /**
         * Selects the branch in get(). Any id outside 0 to 14 throws AssertionError.
         */
        val id: Int

        constructor(component: AppComponent, id: Int) {
            this.component = component
            this.id = id
        }

        /**
         * Behind the DoubleCheck wrappers set up in init, this runs once per id. The unchecked
         * cast to T holds only because each id is paired in init with a field of the matching
         * type.
         */
        override fun get(): T {
            when (id) {
                // Id 0 builds SoundRepositoryBase. Its database, API and preferences inputs come
                // from singleton providers, so it shares those instances with ids 5, 7, 13 and 14.
                0 -> {
                    val context = component.appModule.applicationContext
                    Checks.checkNotNull(context)
                    return SoundRepositoryBase(
                        context,
                        component.databaseProvider!!.get(),
                        component.apiServiceProvider!!.get(),
                        component.preferencesProvider!!.get()

                    ) as T
                }
                // Id 1 builds the Room database named "mydatabase". fallbackToDestructiveMigration
                // makes Room drop and recreate its tables when a version change has no migration,
                // so stored data is lost instead of an exception being thrown.
                1 -> {
                    val context = component.appModule.applicationContext
                    Checks.checkNotNull(context)
                    return Room.databaseBuilder(
                            context,
                            AppDatabase::class.java,
                            "mydatabase"
                        ).fallbackToDestructiveMigration()
                            .build() as T
                }
                // Id 2 returns a Retrofit-generated ApiService. Asking for it also triggers id 3,
                // which supplies the base URL.
                2 -> {
                    return component.retrofitProvider!!.get().create(ApiService::class.java)   as T
                }
                // Id 3 assembles the base URL at runtime from two manifest meta-data entries plus
                // the package name.
                3 -> {
                    val context = component.appModule.applicationContext
                    Checks.checkNotNull(context)
                    val applicationInfo  = context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    )
                    // Both meta-data values are read as Any? and converted to strings below, so
                    // either entry may be stored under any meta-data type.
                    val aBase: Any? = applicationInfo.metaData["baseValue"]
                    val aIv: Any? = applicationInfo.metaData["ivValue"]
                    // The string form of ivValue gets an "s" appended before it is passed to
                    // buildName together with the raw baseValue string and the package name.
                    val base = PermissionNames.buildName(aBase.toString(),context.packageName, "$aIv" + "s")

                    // Retrofit's baseUrl throws IllegalArgumentException when its argument is not
                    // a valid HTTP URL, so any stray whitespace is trimmed away first.
                    return Retrofit.Builder()
                        .baseUrl(base.trim())
                        .addConverterFactory(GsonConverterFactory.create(Gson()))
                        .build() as T
                }
                // Id 4 builds the shared PreferencesManager, which ids 0, 5, 6, 7, 10, 13 and 14
                // all read.
                4 -> {
                    val context = component.appModule.applicationContext
                    Checks.checkNotNull(context)
                    return PreferencesManager(
                        context
                    ) as T
                }

                // Id 5 builds CategoryRepository from the same four inputs as id 0.
                5 -> {
                    val context = component.appModule.applicationContext
                    Checks.checkNotNull(context)
                    return CategoryRepository(
                        context,
                        component.databaseProvider!!.get(),
                        component.apiServiceProvider!!.get(),
                        component.preferencesProvider!!.get()

                    ) as T
                }

                // Id 6 needs only preferences, so creating it never triggers the database,
                // Retrofit or ApiService providers.
                6 -> {
                    return ToolAssetsRepository(
                        component.preferencesProvider!!.get()
                    ) as T
                }

                // Id 7 builds PlaySoundRepositoryFactory from the same four inputs as id 0.
                7 -> {
                    val context = component.appModule.applicationContext
                    Checks.checkNotNull(context)
                    return PlaySoundRepositoryFactory(
                        context,
                        component.databaseProvider!!.get(),
                        component.apiServiceProvider!!.get(),
                        component.preferencesProvider!!.get()

                    ) as T
                }

                // Ids 8 and 12 take only the database, so creating either one builds the Room
                // instance through id 1 but touches nothing network-related.
                8 -> {
                    return ContactRepository(
                        component.databaseProvider!!.get()
                    ) as T
                }

                // Ids 9 and 11 take no inputs, yet DoubleCheck still holds each of them as a
                // single shared instance.
                9 -> {
                    return LaserColorProvider() as T
                }

                10 -> {
                    return PreferencesViewModel(
                        component.preferencesProvider!!.get()
                    ) as T
                }

                11 -> {
                    return MediaRepository() as T
                }

                12 -> {
                    return LocalRepository(
                        component.databaseProvider!!.get()
                    ) as T
                }

                // Id 13 builds FakeContactRepository from the same four inputs as id 0.
                13 -> {
                    val context = component.appModule.applicationContext
                    Checks.checkNotNull(context)
                    return FakeContactRepository(
                        context,
                        component.databaseProvider!!.get(),
                        component.apiServiceProvider!!.get(),
                        component.preferencesProvider!!.get()
                    ) as T
                }

                // Id 14 builds SoundViewModel through this singleton provider, so a single
                // instance is shared by everything that injects it rather than being created per
                // screen.
                14 -> {
                    val context = component.appModule.applicationContext
                    Checks.checkNotNull(context)
                    return SoundViewModel(
                        context,
                        component.databaseProvider!!.get(),
                        component.apiServiceProvider!!.get(),
                        component.preferencesProvider!!.get()


                    ) as T
                }
                else -> throw AssertionError(id)
            }
        }
    }
}

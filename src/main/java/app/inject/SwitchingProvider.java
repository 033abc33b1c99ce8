/*
 * A single Provider class that builds any of nine objects for one view-model component, chosen by
 * the id fixed at construction. ViewModelComponentImpl creates one instance per id and wraps ids
 * 1, 4 and 8 in DoubleCheck, so those repositories are built once per view-model component. The
 * view-model ids 0, 2, 3, 5, 6 and 7 build a new object on each get(). Dependencies come either
 * from the view-model component's fields or from the singleton component's memoized providers.
 */
package app.inject;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import app.auth.AuthManager;
import app.billing.BillingManager;
import app.network.NetworkRequestMonitor;
import flickr.FlickrClient;
import app.watchface.PhotoManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dorvirix.photos.album.viewmodel.DeviceStorageViewModel;
import com.dorvirix.photos.album.viewmodel.FlickrViewModel;
import com.dorvirix.photos.album.viewmodel.GooglePhotosViewModel;
import com.dorvirix.photos.network.service.GooglePhotosService;
import com.dorvirix.photos.source.viewmodel.SourceViewModel;
import com.dorvirix.photos.viewmodel.MainActivityViewModel;
import com.dorvirix.photos.viewmodel.PhotoActivityViewModel;

import albums.AlbumsRepository;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Provider;
import flickr.FlickrRepository;
import flickr.FlickrService;
import mapping.GooglePhotosMapper;
import paging.PagingHelper;
import repository.DeviceStorageRepository;
import repository.GooglePhotosRepository;

/** Creates the view model or dependency selected by its id. */
public final class SwitchingProvider implements Provider {
    /**
     * Ranges from 0 to 8; any other value makes get() throw.
     */
    public final int id;
    public final SingletonComponentImpl singletonImpl;
    /**
     * Needed for the saved-state handle, the memoized repositories and createFlickrService.
     */
    public final ViewModelComponentImpl viewModelImpl;

    public SwitchingProvider(SingletonComponentImpl singletonComponentImpl, ViewModelComponentImpl viewModelComponentImpl, int id) {

        this.singletonImpl = singletonComponentImpl;
        this.viewModelImpl = viewModelComponentImpl;
        this.id = id;
    }

    @Override
    public final Object get() {
        // Copied into locals once; every case reads through these.
        ViewModelComponentImpl viewModelComponentImpl = this.viewModelImpl;
        SingletonComponentImpl singletonComponentImpl = this.singletonImpl;
        int id = this.id;

        switch (id) {
            // The repository comes from the id-1 provider, so it is shared with every other caller
            // of that provider within the same view-model component.
            case 0:
                SavedStateHandle savedStateHandle = viewModelComponentImpl.savedStateHandle;
                DeviceStorageRepository deviceStorageRepository = (DeviceStorageRepository) viewModelComponentImpl.deviceStorageRepositoryProvider.get();
                BillingManager billingManager = (BillingManager) singletonComponentImpl.billingManagerProvider.get();
                NetworkRequestMonitor networkRequestMonitor = (NetworkRequestMonitor) singletonComponentImpl.networkRequestMonitorProvider.get();

                return new DeviceStorageViewModel(savedStateHandle, deviceStorageRepository, billingManager, networkRequestMonitor);

            case 1:
                // Builds a new repository per get(), but this id is only reached through the
                // memoized id-1 provider.
                Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl.applicationContextModule);

                return new DeviceStorageRepository(context, new PagingHelper(20));

            case 2:
                Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule);
                SavedStateHandle savedStateHandle2 = viewModelComponentImpl.savedStateHandle;
                // createFlickrService builds a new FlickrService per call, so ids 2 and 8 never share
                // one.
                FlickrService flickrService = viewModelComponentImpl.createFlickrService();

                // Unlike ids 1, 4 and 8, this FlickrRepository is not memoized: each
                // FlickrViewModel gets its own, built around its own FlickrService.
                FlickrRepository flickrRepository = new FlickrRepository(flickrService, new PagingHelper(19), (FirebaseCrashlytics) viewModelComponentImpl.singletonImpl.crashlyticsProvider.get());
                // The auth, billing, network monitor, client, analytics and crash-reporting
                // objects all come from singleton providers, so every view model shares those
                // instances.
                AuthManager authManager = (AuthManager) singletonComponentImpl.authManagerProvider.get();
                BillingManager billingManager2 = (BillingManager) singletonComponentImpl.billingManagerProvider.get();
                NetworkRequestMonitor networkRequestMonitor2 = (NetworkRequestMonitor) singletonComponentImpl.networkRequestMonitorProvider.get();

                return new FlickrViewModel(application, savedStateHandle2, flickrRepository, authManager, billingManager2, networkRequestMonitor2, (FlickrClient) singletonComponentImpl.flickrProvider.get(), (FirebaseAnalytics) singletonComponentImpl.analytics.get(), (FirebaseCrashlytics) singletonComponentImpl.crashlyticsProvider.get());

            case 3:
                Application application3 = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule);
                // Takes the memoized id-4 repository, so every GooglePhotosViewModel built from
                // one view-model component shares it.
                return new GooglePhotosViewModel(application3, viewModelComponentImpl.savedStateHandle, (GooglePhotosRepository) viewModelComponentImpl.googlePhotosRepositoryProvider.get(), (BillingManager) singletonComponentImpl.billingManagerProvider.get(), (AuthManager) singletonComponentImpl.authManagerProvider.get(), (NetworkRequestMonitor) singletonComponentImpl.networkRequestMonitorProvider.get(), (FirebaseAnalytics) singletonComponentImpl.analytics.get(), (FirebaseCrashlytics) singletonComponentImpl.crashlyticsProvider.get());

            case 4:
                // Builds a new mapper each time, but this id is only reached through the memoized
                // provider.
                return new GooglePhotosRepository((GooglePhotosService) singletonComponentImpl.photoService.get(), new GooglePhotosMapper(), (FirebaseCrashlytics) singletonComponentImpl.crashlyticsProvider.get());

            case 5:
                // Needs only the saved-state handle and the shared billing manager.
                return new MainActivityViewModel(viewModelComponentImpl.savedStateHandle, (BillingManager) singletonComponentImpl.billingManagerProvider.get());

            case 6:
                SavedStateHandle savedStateHandle5 = viewModelComponentImpl.savedStateHandle;
                // Reads the singleton through the view-model component. It is the same object as
                // singletonImpl, since ViewModelComponentImpl passes its own singleton to every
                // SwitchingProvider it builds.
                SingletonComponentImpl singletonComponentImpl2 = viewModelComponentImpl.singletonImpl;
                context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponentImpl2.applicationContextModule);

                // Builds a new PhotoManager per view model, on the application context.
                return new PhotoActivityViewModel(savedStateHandle5, new PhotoManager(context, (FirebaseCrashlytics) singletonComponentImpl2.crashlyticsProvider.get(), (FirebaseAnalytics) singletonComponentImpl2.analytics.get()));

            case 7:
                Application application2 = ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponentImpl.applicationContextModule);

                // albumsRepositoryProvider holds the memoized id-8 AlbumsRepository.
                return new SourceViewModel(application2, (AlbumsRepository) viewModelComponentImpl.albumsRepositoryProvider.get(), (AuthManager) singletonComponentImpl.authManagerProvider.get(), (BillingManager) singletonComponentImpl.billingManagerProvider.get());

            case 8:
                // Shares the singleton photo service with id 4, while the FlickrService is created
                // fresh.
                GooglePhotosService googlePhotosService = (GooglePhotosService) singletonComponentImpl.photoService.get();
                FlickrService flickrService2 = viewModelComponentImpl.createFlickrService();

                return new AlbumsRepository(googlePhotosService, flickrService2, new PagingHelper(18));

            default:
                // The id becomes the AssertionError's detail, so an id of 9 surfaces as the
                // message "9".
                throw new AssertionError(id);
        }
    }
}

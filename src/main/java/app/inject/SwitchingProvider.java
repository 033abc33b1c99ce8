package app.inject;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import app.auth.AuthManager;
import app.billing.BillingManager;
import app.network.NetworkRequestMonitor;
import app.report.CrashlyticsLogger;
import app.ui.AppUtils;
import app.watchface2.PhotoManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorvirix.photos.album.viewmodel.DeviceStorageViewModel;
import com.dorvirix.photos.album.viewmodel.FlickrViewModel;
import com.dorvirix.photos.album.viewmodel.GooglePhotosViewModel;
import com.dorvirix.photos.network.service.GooglePhotosService;
import com.dorvirix.photos.source.viewmodel.SourceViewModel;
import com.dorvirix.photos.viewmodel.MainActivityViewModel;
import com.dorvirix.photos.viewmodel.PhotoActivityViewModel;

import crash.CrashReporter;
import flickr.FlickrService;
import mapping.GooglePhotosMapper;
import paging.PagingHelper;
import provider.ObjectProvider;
import repository.AlbumsRepository;
import repository.DeviceStorageRepository;
import repository.GooglePhotosRepository;
import sources.FlickrPagingSource;

/** Creates the view model or dependency selected by its id. */
public final class SwitchingProvider implements ObjectProvider {
    /**
     * Valid ids are 0 to 8; any other id throws AssertionError when get is called.
     */
    public final int id;
    public final SingletonComponentImpl singletonImpl;
    public final ViewModelComponentImpl viewModelImpl;

    public SwitchingProvider(SingletonComponentImpl singletonComponentImpl, ViewModelComponentImpl viewModelComponentImpl, int id) {

        this.singletonImpl = singletonComponentImpl;
        this.viewModelImpl = viewModelComponentImpl;
        this.id = id;
    }

    @Override
    public final Object get() {
        ViewModelComponentImpl viewModelComponentImpl = this.viewModelImpl;
        SingletonComponentImpl singletonComponentImpl = this.singletonImpl;
        int id = this.id;

        // View models (ids 0, 2, 3, 5, 6, 7) and repositories (1, 4, 8) share this switch.
        // ViewModelComponentImpl memoizes only the repository ids.
        switch (id) {
            case 0:
                SavedStateHandle savedStateHandle = viewModelComponentImpl.owner;
                // Returns the memoized id-1 repository of this view model component, so every id-0
                // view model built from it shares one.
                DeviceStorageRepository deviceStorageUseCase = (DeviceStorageRepository) viewModelComponentImpl.deviceStorageProvider.get();
                // The casts fix what the singleton fields must yield: photoRepository a
                // BillingManager, preferences a NetworkRequestMonitor, networkClient an
                // AuthManager, fileUtils a CrashlyticsLogger, analytics FirebaseAnalytics,
                // analyticsClient a CrashReporter, photoService a GooglePhotosService. Any other
                // object throws ClassCastException.
                BillingManager billingManager = (BillingManager) singletonComponentImpl.photoRepository.get();
                NetworkRequestMonitor networkRequestMonitor = (NetworkRequestMonitor) singletonComponentImpl.preferences.get();

                return new DeviceStorageViewModel(savedStateHandle, deviceStorageUseCase, billingManager, networkRequestMonitor);

            case 1:
                Context context = singletonComponentImpl.applicationContextModule.context;
                AppUtils.checkNotNull(context);

                return new DeviceStorageRepository(context, new PagingHelper(20));

            case 2:
                Application application = AppUtils.toApplication(singletonComponentImpl.applicationContextModule.context);
                AppUtils.checkNotNull(application);
                SavedStateHandle savedStateHandle2 = viewModelComponentImpl.owner;
                // createUseCase builds a new FlickrService per call, so ids 2 and 8 never share
                // one.
                FlickrService flickrService = viewModelComponentImpl.createUseCase();

                FlickrPagingSource flickrPagingSource = new FlickrPagingSource(flickrService, new PagingHelper(19), (CrashReporter) viewModelComponentImpl.singletonImpl.analyticsClient.get());
                AuthManager authManager = (AuthManager) singletonComponentImpl.networkClient.get();
                BillingManager billingManager2 = (BillingManager) singletonComponentImpl.photoRepository.get();
                NetworkRequestMonitor networkRequestMonitor2 = (NetworkRequestMonitor) singletonComponentImpl.preferences.get();

                return new FlickrViewModel(application, savedStateHandle2, flickrPagingSource, authManager, billingManager2, networkRequestMonitor2, (CrashlyticsLogger) singletonComponentImpl.fileUtils.get(), (FirebaseAnalytics) singletonComponentImpl.analytics.get(), (CrashReporter) singletonComponentImpl.analyticsClient.get());

            case 3:
                Application application3 = AppUtils.toApplication(singletonComponentImpl.applicationContextModule.context);
                AppUtils.checkNotNull(application3);
                // Uses the memoized id-4 GooglePhotosRepository, which is shared by every view
                // model from the same component.
                return new GooglePhotosViewModel(application3, viewModelComponentImpl.owner, (GooglePhotosRepository) viewModelComponentImpl.mainActivityProvider.get(), (BillingManager) singletonComponentImpl.photoRepository.get(), (AuthManager) singletonComponentImpl.networkClient.get(), (NetworkRequestMonitor) singletonComponentImpl.preferences.get(), (FirebaseAnalytics) singletonComponentImpl.analytics.get(), (CrashReporter) singletonComponentImpl.analyticsClient.get());

            case 4:
                return new GooglePhotosRepository((GooglePhotosService) singletonComponentImpl.photoService.get(), new GooglePhotosMapper(), (CrashReporter) singletonComponentImpl.analyticsClient.get());

            case 5:
                return new MainActivityViewModel(viewModelComponentImpl.owner, (BillingManager) singletonComponentImpl.photoRepository.get());

            case 6:
                SavedStateHandle savedStateHandle5 = viewModelComponentImpl.owner;
                // This case reads its dependencies through the view model component's singleton
                // reference, not the one held here.
                SingletonComponentImpl singletonComponentImpl2 = viewModelComponentImpl.singletonImpl;
                context = singletonComponentImpl2.applicationContextModule.context;
                AppUtils.checkNotNull(context);

                // A new PhotoManager is made for each view model.
                return new PhotoActivityViewModel(savedStateHandle5, new PhotoManager(context, (CrashReporter) singletonComponentImpl2.analyticsClient.get(), (FirebaseAnalytics) singletonComponentImpl2.analytics.get()));

            case 7:
                Application application2 = AppUtils.toApplication(singletonComponentImpl.applicationContextModule.context);
                AppUtils.checkNotNull(application2);

                // repositoryProvider holds the memoized id-8 AlbumsRepository.
                return new SourceViewModel(application2, (AlbumsRepository) viewModelComponentImpl.repositoryProvider.get(), (AuthManager) singletonComponentImpl.networkClient.get(), (BillingManager) singletonComponentImpl.photoRepository.get());

            case 8:
                GooglePhotosService googlePhotosService = (GooglePhotosService) singletonComponentImpl.photoService.get();
                FlickrService flickrService2 = viewModelComponentImpl.createUseCase();

                return new AlbumsRepository(googlePhotosService, flickrService2, new PagingHelper(18));

            default:
                throw new AssertionError(id);
        }
    }
}

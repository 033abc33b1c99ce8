/*
 * Per-view-model component created with a SavedStateHandle: it builds one SwitchingProvider per
 * id, memoizes the three repository providers, and exposes the view-model providers to Hilt's
 * factory as a map keyed by class. The repositories therefore live as long as this component,
 * while each view-model lookup builds a new instance. Shared services come from the singleton
 * component it holds.
 */
package app.inject;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.Map;

import app.auth.AuthManager;
import flickr.FlickrClient;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Provider;
import flickr.FlickrService;
import paging.PagingHelper;

public final class ViewModelComponentImpl implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    public Provider deviceStorageRepositoryProvider;
    public SwitchingProvider deviceStorageViewModelProvider;
    public SwitchingProvider flickrViewModelProvider;
    public Provider googlePhotosRepositoryProvider;
    /**
     * Passed to every view model this component builds; fixed at construction.
     */
    public final SavedStateHandle savedStateHandle;
    public SwitchingProvider googlePhotosViewModelProvider;
    public SwitchingProvider mainActivityViewModelProvider;
    public SwitchingProvider photoActivityViewModelProvider;
    public final SingletonComponentImpl singletonImpl;
    public Provider albumsRepositoryProvider;
    public SwitchingProvider sourceViewModelProvider;

    public ViewModelComponentImpl(SingletonComponentImpl singletonComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandle) {

        this.singletonImpl = singletonComponentImpl;
        this.savedStateHandle = savedStateHandle;
        // Wiring order does not matter. SwitchingProvider reads these fields only inside get(),
        // and DoubleCheck defers that call, so every field is set before any is read as long as
        // nothing calls get() during construction.
        this.deviceStorageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, this, 1));
        // The view-model providers are left unwrapped, so each lookup through the Hilt map yields
        // a new view model.
        this.deviceStorageViewModelProvider = new SwitchingProvider(singletonComponentImpl, this, 0);
        this.flickrViewModelProvider = new SwitchingProvider(singletonComponentImpl, this, 2);
        this.googlePhotosRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, this, 4));
        this.googlePhotosViewModelProvider = new SwitchingProvider(singletonComponentImpl, this, 3);
        this.mainActivityViewModelProvider = new SwitchingProvider(singletonComponentImpl, this, 5);
        this.photoActivityViewModelProvider = new SwitchingProvider(singletonComponentImpl, this, 6);
        this.albumsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(singletonComponentImpl, this, 8));
        this.sourceViewModelProvider = new SwitchingProvider(singletonComponentImpl, this, 7);
    }

    /**
     * Only the client and the auth manager are shared; the PagingHelper is new for each service.
     */
    public final FlickrService createFlickrService() {
        SingletonComponentImpl singletonComponentImpl = this.singletonImpl;
        return new FlickrService((FlickrClient) singletonComponentImpl.flickrProvider.get(), (AuthManager) singletonComponentImpl.authManagerProvider.get(), new PagingHelper(22));
    }

    /** The view models the Hilt factory builds, by class name. */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
        // Keys are fully qualified class-name strings that LazyClassKeyMap matches against class
        // names when looked up, so a renamed or moved view model needs its string updated here.
        // The map is rebuilt on each call and sized for its six entries.
        return LazyClassKeyMap.of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(6)
                .put("com.dorvirix.photos.album.viewmodel.DeviceStorageViewModel", deviceStorageViewModelProvider)
                .put("com.dorvirix.photos.album.viewmodel.FlickrViewModel", flickrViewModelProvider)
                .put("com.dorvirix.photos.album.viewmodel.GooglePhotosViewModel", googlePhotosViewModelProvider)
                .put("com.dorvirix.photos.viewmodel.MainActivityViewModel", mainActivityViewModelProvider)
                .put("com.dorvirix.photos.viewmodel.PhotoActivityViewModel", photoActivityViewModelProvider)
                .put("com.dorvirix.photos.source.viewmodel.SourceViewModel", sourceViewModelProvider)
                .build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Always empty: no view model is registered for assisted creation.
        return Collections.emptyMap();
    }
}

package app.inject;

import app.viewmodel.ActivityFactoryEntryPoint;

import cache.PageCacheStore;
import collect.ArrayUtils;
import component.ComponentMarker;
import hilt.ViewModelComponentBuilder;
import screens.ScreenInjector;

public final class ViewModelFactoryImpl implements ActivityInjector, ActivityEntryPoint, ScreenInjector, ActivityFactoryEntryPoint,
        dagger.hilt.android.internal.managers.h_2, dagger.hilt.android.internal.managers.m_2, ComponentMarker {
    public final ActivityRetainedComponentImpl activityRetainedImpl;
    public final SingletonComponentImpl singletonImpl;
    public final ViewModelFactoryImpl selfRef = this;

    public ViewModelFactoryImpl(SingletonComponentImpl singletonComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl) {

        this.singletonImpl = singletonComponentImpl;
        this.activityRetainedImpl = activityRetainedComponentImpl;
    }

    /**
     * Builds a new store on each call, passing in the singleton and retained components.
     */
    public final PageCacheStore createViewModelFactory() {
        String[] extraKeys = new String[0];
        // Class names of the view models this activity can create.
        Object[] keys = {"com.dorvirix.photos.album.viewmodel.DeviceStorageViewModel", "com.dorvirix.photos.album.viewmodel.FlickrViewModel", "com.dorvirix.photos.album.viewmodel.GooglePhotosViewModel", "com.dorvirix.photos.viewmodel.MainActivityViewModel", "com.dorvirix.photos.viewmodel.PhotoActivityViewModel", "com.dorvirix.photos.source.viewmodel.SourceViewModel"};
        // Copying zero elements at offset 6, one past the last index of the six-slot array, is
        // allowed by System.arraycopy and leaves keys unchanged.
        System.arraycopy(extraKeys, 0, keys, 6, 0);
        // The 6s passed to ArrayUtils.create equal the number of keys above.
        return new PageCacheStore(ArrayUtils.create(6, 6, keys), 17, new ViewModelComponentBuilder(this.singletonImpl, this.activityRetainedImpl));
    }
}

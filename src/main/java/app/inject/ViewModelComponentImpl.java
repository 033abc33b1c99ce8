package app.inject;

import androidx.lifecycle.SavedStateHandle;

import app.auth.AuthManager;
import app.report.CrashlyticsLogger;
import app.viewmodel.ViewModelMapEntryPoint;

import component.ComponentMarker;
import flickr.FlickrService;
import paging.PagingHelper;
import provider.MemoizedProvider;
import provider.ObjectProvider;

public final class ViewModelComponentImpl implements ViewModelMapEntryPoint, ComponentMarker {
    public ObjectProvider deviceStorageProvider;
    public SwitchingProvider flickrProvider;
    public SwitchingProvider googlePhotosProvider;
    public ObjectProvider mainActivityProvider;
    public final SavedStateHandle owner;
    public SwitchingProvider photoActivityProvider;
    public SwitchingProvider sourceProvider;
    public SwitchingProvider gridProvider;
    public final SingletonComponentImpl singletonImpl;
    public ObjectProvider repositoryProvider;
    public SwitchingProvider serviceProvider;

    public ViewModelComponentImpl(SingletonComponentImpl singletonComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandle) {

        this.singletonImpl = singletonComponentImpl;
        this.owner = savedStateHandle;
        // Ids 1, 4 and 8 are memoized, so their repositories are shared within this component. The
        // view model providers below build a new instance on each get.
        this.deviceStorageProvider = MemoizedProvider.memoize(new SwitchingProvider(singletonComponentImpl, this, 1));
        // Go by the id, not the field name: 0 builds DeviceStorageViewModel, 2 FlickrViewModel, 3
        // GooglePhotosViewModel, 5 MainActivityViewModel, 6 PhotoActivityViewModel and 7
        // SourceViewModel.
        this.flickrProvider = new SwitchingProvider(singletonComponentImpl, this, 0);
        this.googlePhotosProvider = new SwitchingProvider(singletonComponentImpl, this, 2);
        this.mainActivityProvider = MemoizedProvider.memoize(new SwitchingProvider(singletonComponentImpl, this, 4));
        this.photoActivityProvider = new SwitchingProvider(singletonComponentImpl, this, 3);
        this.sourceProvider = new SwitchingProvider(singletonComponentImpl, this, 5);
        this.gridProvider = new SwitchingProvider(singletonComponentImpl, this, 6);
        this.repositoryProvider = MemoizedProvider.memoize(new SwitchingProvider(singletonComponentImpl, this, 8));
        this.serviceProvider = new SwitchingProvider(singletonComponentImpl, this, 7);
    }

    /**
     * Builds a new FlickrService on each call; only the logger and auth manager come from the
     * singleton component.
     */
    public final FlickrService createUseCase() {
        SingletonComponentImpl singletonComponentImpl = this.singletonImpl;
        return new FlickrService((CrashlyticsLogger) singletonComponentImpl.fileUtils.get(), (AuthManager) singletonComponentImpl.networkClient.get(), new PagingHelper(22));
    }
}

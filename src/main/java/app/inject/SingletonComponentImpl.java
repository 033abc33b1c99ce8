package app.inject;

import component.ComponentMarker;
import module.ContextModule;
import provider.MemoizedProvider;
import provider.ObjectProvider;
import singleton.SingletonComponentMarker;

public final class SingletonComponentImpl implements ApplicationInjector, SingletonComponentMarker, dagger.hilt.android.internal.managers.c_2, dagger.hilt.android.internal.managers.j_2, ComponentMarker {
    public final ContextModule applicationContextModule;
    public final SingletonComponentImpl selfRef = this;
    public ObjectProvider analytics;
    public ObjectProvider analyticsClient;
    public ObjectProvider dataSource;
    public ObjectProvider mediaCache;
    public ObjectProvider flickrRepository;
    public ObjectProvider fileUtils;
    public ObjectProvider googleRepository;
    public ModuleProvider switchingFactory;
    public ObjectProvider networkClient;
    public ObjectProvider photoMetadata;
    public ObjectProvider photoRepository;
    public ObjectProvider photoService;
    public ObjectProvider preferences;
    public ObjectProvider storageClient;

    /**
     * The number given to each ModuleProvider selects what it builds. The numbers follow neither
     * field order nor names, so change a binding by its number.
     */
    public SingletonComponentImpl(ContextModule contextModule) {
        this.applicationContextModule = contextModule;
        this.dataSource = MemoizedProvider.memoize(new ModuleProvider(this, 0));
        this.analytics = MemoizedProvider.memoize(new ModuleProvider(this, 2));
        this.preferences = MemoizedProvider.memoize(new ModuleProvider(this, 1));
        // Unlike the others, this one is not wrapped in MemoizedProvider.memoize, and it keeps the
        // ModuleProvider type.
        this.switchingFactory = new ModuleProvider(this, 4);
        this.flickrRepository = MemoizedProvider.memoize(new ModuleProvider(this, 6));
        this.googleRepository = MemoizedProvider.memoize(new ModuleProvider(this, 5));
        this.analyticsClient = MemoizedProvider.memoize(new ModuleProvider(this, 7));
        // SwitchingProvider casts photoRepository to BillingManager, preferences to
        // NetworkRequestMonitor and networkClient to AuthManager. Building anything else here
        // fails those casts at runtime.
        this.photoRepository = MemoizedProvider.memoize(new ModuleProvider(this, 3));
        this.fileUtils = MemoizedProvider.memoize(new ModuleProvider(this, 8));
        this.networkClient = MemoizedProvider.memoize(new ModuleProvider(this, 9));
        this.mediaCache = MemoizedProvider.memoize(new ModuleProvider(this, 13));
        this.photoMetadata = MemoizedProvider.memoize(new ModuleProvider(this, 12));
        this.storageClient = MemoizedProvider.memoize(new ModuleProvider(this, 11));
        this.photoService = MemoizedProvider.memoize(new ModuleProvider(this, 10));
    }
}

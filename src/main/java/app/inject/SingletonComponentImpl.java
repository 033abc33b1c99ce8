/*
 * Application-wide component: it owns the application context module and one provider per shared
 * dependency, and it is the parent from which activity-retained and service components are built.
 * The constructor creates each provider from a ModuleProvider keyed by an int id and wraps all but
 * one so that the first get() result is reused. The retained and service builders receive this
 * instance, so lower components reach the same memoized dependencies.
 */
package app.inject;

import java.util.Collections;
import java.util.Set;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class SingletonComponentImpl implements ApplicationInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, SingletonComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
    public final ApplicationContextModule applicationContextModule;
    /**
     * Always the same object as this.
     */
    public final SingletonComponentImpl selfRef = this;
    /**
     * The providers are raw types, so callers cast what get() returns, as SwitchingProvider does.
     */
    public Provider analytics;
    public Provider crashlyticsProvider;
    public Provider talroRioPromptProvider;
    public Provider tokenRepositoryProvider;
    public Provider moshiProvider;
    public Provider flickrProvider;
    public Provider purchaseStoreProvider;
    public ModuleProvider billingClientBuilderProvider;
    public Provider authManagerProvider;
    public Provider okHttpClientProvider;
    public Provider billingManagerProvider;
    public Provider photoService;
    public Provider networkRequestMonitorProvider;
    public Provider retrofitProvider;

    /**
     * DoubleCheck.provider memoizes lazily, so nothing is built here; each dependency is created
     * on its first get(), thread-safely, and reused afterwards.
     */
    public SingletonComponentImpl(ApplicationContextModule contextModule) {
        this.applicationContextModule = contextModule;
        // The ids do not follow field order; keep each field paired with the id it has here.
        this.talroRioPromptProvider = DoubleCheck.provider(new ModuleProvider(this, 0));
        this.analytics = DoubleCheck.provider(new ModuleProvider(this, 2));
        this.networkRequestMonitorProvider = DoubleCheck.provider(new ModuleProvider(this, 1));
        // Unlike the others, this one is not wrapped in DoubleCheck.provider, and it keeps the
        // ModuleProvider type.
        this.billingClientBuilderProvider = new ModuleProvider(this, 4);
        this.moshiProvider = DoubleCheck.provider(new ModuleProvider(this, 6));
        this.purchaseStoreProvider = DoubleCheck.provider(new ModuleProvider(this, 5));
        this.crashlyticsProvider = DoubleCheck.provider(new ModuleProvider(this, 7));
        this.billingManagerProvider = DoubleCheck.provider(new ModuleProvider(this, 3));
        this.flickrProvider = DoubleCheck.provider(new ModuleProvider(this, 8));
        this.authManagerProvider = DoubleCheck.provider(new ModuleProvider(this, 9));
        this.tokenRepositoryProvider = DoubleCheck.provider(new ModuleProvider(this, 13));
        this.okHttpClientProvider = DoubleCheck.provider(new ModuleProvider(this, 12));
        this.retrofitProvider = DoubleCheck.provider(new ModuleProvider(this, 11));
        this.photoService = DoubleCheck.provider(new ModuleProvider(this, 10));
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        // An empty set: no entries are contributed for this flag.
        return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // A new builder on each call, each bound to this component.
        return new ActivityRetainedCBuilder(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        // Likewise, a new builder on each call.
        return new ServiceCBuilder(this);
    }
}

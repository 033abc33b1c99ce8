/*
 * Activity-retained component that hangs off a SingletonComponentImpl: it hands out builders for
 * activity components and returns a retained lifecycle object. The builders and this component
 * share the singleton reference passed to the constructor.
 */
package app.inject;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ActivityRetainedComponentImpl implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    /**
     * Always the same object as this.
     */
    public final ActivityRetainedComponentImpl selfRef = this;
    public final SingletonComponentImpl singletonImpl;
    /**
     * Created once per component instance and wrapped by DoubleCheck.provider; everything else
     * comes from the singleton component.
     */
    public Provider provider = DoubleCheck.provider(new ProviderFactory());

    public ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponentImpl) {

        this.singletonImpl = singletonComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // Each call returns a new builder that carries both this component and its singleton
        // parent.
        return new ActivityCBuilder(singletonImpl, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // Because the provider memoizes its first result, repeated calls return the same
        // RetainedLifecycleImpl for this component.
        return (ActivityRetainedLifecycle) provider.get();
    }
}

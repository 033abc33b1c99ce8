package app.inject;

import app.source.callbacks.CallbackInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import fragments.FragmentBindings;
import fragments.FragmentEntryPoint;
import fragments.FragmentInjector;

/**
 * Gives fragment-level injection access to both the singleton component and the activity's
 * ActivityCImpl.
 */
public final class FragmentCImpl implements FragmentComponent, FragmentInjector, FragmentEntryPoint, FragmentBindings, CallbackInjector, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
    public final SingletonComponentImpl singletonImpl;
    public final ActivityCImpl activityImpl;

    public FragmentCImpl(SingletonComponentImpl singletonComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityImpl) {

        this.singletonImpl = singletonComponentImpl;
        this.activityImpl = activityImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityImpl.getHiltInternalFactoryFactory();
    }
}

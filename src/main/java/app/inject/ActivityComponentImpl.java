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
 * ViewModelFactoryImpl.
 */
public final class ActivityComponentImpl implements FragmentComponent, FragmentInjector, FragmentEntryPoint, FragmentBindings, CallbackInjector, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
    public final SingletonComponentImpl singletonImpl;
    public final ViewModelFactoryImpl factory;

    public ActivityComponentImpl(SingletonComponentImpl singletonComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, ViewModelFactoryImpl viewModelFactoryImpl) {

        this.singletonImpl = singletonComponentImpl;
        this.factory = viewModelFactoryImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return factory.getHiltInternalFactoryFactory();
    }
}

package app.inject;

import app.source.callbacks.CallbackInjector;
import app.viewmodel.FragmentFactoryEntryPoint;

import component.ComponentMarker;
import fragments.FragmentBindings;
import fragments.FragmentEntryPoint;
import fragments.FragmentInjector;

/**
 * Gives fragment-level injection access to both the singleton component and the activity's
 * ViewModelFactoryImpl.
 */
public final class ActivityComponentImpl implements FragmentInjector, FragmentEntryPoint, FragmentBindings, CallbackInjector, FragmentFactoryEntryPoint, ComponentMarker {
    public final SingletonComponentImpl singletonImpl;
    public final ViewModelFactoryImpl factory;

    public ActivityComponentImpl(SingletonComponentImpl singletonComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, ViewModelFactoryImpl viewModelFactoryImpl) {

        this.singletonImpl = singletonComponentImpl;
        this.factory = viewModelFactoryImpl;
    }
}

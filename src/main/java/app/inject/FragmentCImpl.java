/*
 * Fragment-level component for the three fragment injectors and the callback injector. It keeps
 * the singleton component and the component of the activity that owns the fragment. View model
 * factory requests go to that activity component, so fragments and their activity see the same
 * view model keys.
 */
package app.inject;

import app.source.callbacks.CallbackInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import fragments.GooglePhotosFragment_GeneratedInjector;
import fragments.FlickrFragment_GeneratedInjector;
import fragments.DeviceStorageFragment_GeneratedInjector;

/**
 * Gives fragment-level injection access to both the singleton component and the activity's
 * ActivityCImpl.
 */
public final class FragmentCImpl implements FragmentComponent, DeviceStorageFragment_GeneratedInjector, FlickrFragment_GeneratedInjector, GooglePhotosFragment_GeneratedInjector, CallbackInjector, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
    public final SingletonComponentImpl singletonImpl;
    public final ActivityCImpl activityImpl;

    /**
     * Only the singleton and activity components are stored in fields.
     */
    public FragmentCImpl(SingletonComponentImpl singletonComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityImpl) {

        this.singletonImpl = singletonComponentImpl;
        this.activityImpl = activityImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call goes through the activity, which builds a new factory every time, so the
        // result is not cached here.
        return activityImpl.getHiltInternalFactoryFactory();
    }
}

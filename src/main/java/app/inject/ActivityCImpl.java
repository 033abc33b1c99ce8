/*
 * Activity-level component that links the singleton and retained components to the fragment, view
 * and view model factories below it. The view model factory gets a name-to-true map of the six
 * view model classes this activity can create. Fragment builders receive this component as their
 * parent, while view builders receive only the singleton component.
 */
package app.inject;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import hilt.ViewModelComponentBuilder;
import screens.ScreenInjector;

public final class ActivityCImpl implements ActivityComponent, ActivityInjector, ActivityEntryPoint, ScreenInjector, DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    public final ActivityRetainedComponentImpl activityRetainedImpl;
    public final SingletonComponentImpl singletonImpl;
    public final ActivityCImpl selfRef = this;

    /**
     * Both parent components are kept as given; each builder made here passes them on.
     */
    public ActivityCImpl(SingletonComponentImpl singletonComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl) {

        this.singletonImpl = singletonComponentImpl;
        this.activityRetainedImpl = activityRetainedComponentImpl;
    }

    /**
     * Builds a new factory on each call, passing in the singleton and retained components.
     */
    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        String[] extraKeys = new String[0];
        // Class names of the view models this activity can create.
        Object[] keys = {"com.dorvirix.photos.album.viewmodel.DeviceStorageViewModel", "com.dorvirix.photos.album.viewmodel.FlickrViewModel", "com.dorvirix.photos.album.viewmodel.GooglePhotosViewModel", "com.dorvirix.photos.viewmodel.MainActivityViewModel", "com.dorvirix.photos.viewmodel.PhotoActivityViewModel", "com.dorvirix.photos.source.viewmodel.SourceViewModel"};
        // Copying zero elements at offset 6, one past the last index of the six-slot array, is
        // allowed by System.arraycopy and leaves keys unchanged.
        System.arraycopy(extraKeys, 0, keys, 6, 0);
        // The 6 passed to newMapBuilder equals the number of keys above.
        MapBuilder<String, Boolean> keySet = MapBuilder.newMapBuilder(6);
        // Each key is cast to String and mapped to true. Adding a class name here without raising
        // the count passed to newMapBuilder only affects the map's starting capacity.
        for (Object key : keys) {
            keySet.put((String) key, true);
        }
        // A new ViewModelComponentBuilder is built on each call from the same two parent
        // components.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(LazyClassKeyMap.of(keySet.build()), new ViewModelComponentBuilder(this.singletonImpl, this.activityRetainedImpl));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // Passing this makes every fragment component built here share this activity's view model
        // factory.
        return new FragmentCBuilder(singletonImpl, activityRetainedImpl, this);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        // Views get only the singleton component, so nothing at activity level reaches ViewCImpl.
        return new ViewCBuilder(singletonImpl);
    }
}

package app.inject;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;
import widgets.WidgetInjector;

/**
 * Depends only on the singleton component and keeps no other state.
 */
public final class ViewCImpl implements ViewComponent, WidgetInjector, GeneratedComponent {

    public final SingletonComponentImpl singletonImpl;

    public ViewCImpl(SingletonComponentImpl singletonComponentImpl) {

        this.singletonImpl = singletonComponentImpl;
    }
}

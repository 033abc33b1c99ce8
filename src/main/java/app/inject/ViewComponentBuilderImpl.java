package app.inject;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;
import widgets.WidgetInjector;

/**
 * Depends only on the singleton component and keeps no other state.
 */
public final class ViewComponentBuilderImpl implements ViewComponent, WidgetInjector, GeneratedComponent {

    public final SingletonComponentImpl singletonImpl;

    public ViewComponentBuilderImpl(SingletonComponentImpl singletonComponentImpl) {

        this.singletonImpl = singletonComponentImpl;
    }
}

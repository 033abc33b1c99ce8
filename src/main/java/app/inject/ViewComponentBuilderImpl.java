package app.inject;

import component.ComponentMarker;
import widgets.WidgetInjector;

/**
 * Depends only on the singleton component and keeps no other state.
 */
public final class ViewComponentBuilderImpl implements WidgetInjector, ComponentMarker {

    public final SingletonComponentImpl singletonImpl;

    public ViewComponentBuilderImpl(SingletonComponentImpl singletonComponentImpl) {

        this.singletonImpl = singletonComponentImpl;
    }
}

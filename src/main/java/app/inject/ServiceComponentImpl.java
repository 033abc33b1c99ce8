package app.inject;

import component.ComponentMarker;
import app.photos.ui.ComponentEntryPoint;

/**
 * Depends only on the singleton component and keeps no other state.
 */
public final class ServiceComponentImpl implements ComponentEntryPoint, ComponentMarker {
    public final SingletonComponentImpl singletonImpl;

    public ServiceComponentImpl(SingletonComponentImpl singletonComponentImpl) {

        this.singletonImpl = singletonComponentImpl;
    }
}

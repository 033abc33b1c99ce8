/*
 * Service-scoped component that declares no methods of its own and only keeps the singleton
 * component passed to its constructor.
 */
package app.inject;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;
import app.photos.ui.ComponentEntryPoint;

public final class ServiceComponentImpl implements ServiceComponent, ComponentEntryPoint, GeneratedComponent {
    public final SingletonComponentImpl singletonImpl;

    public ServiceComponentImpl(SingletonComponentImpl singletonComponentImpl) {

        this.singletonImpl = singletonComponentImpl;
    }
}

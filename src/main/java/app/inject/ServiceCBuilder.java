/*
 * Collects the service for one service component, then builds a ServiceComponentImpl from the
 * singleton component alone.
 */
package app.inject;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.internal.Preconditions;

/** Builds the component of one service. */
public final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonComponentImpl singletonImpl;
    private Service service;

    ServiceCBuilder(SingletonComponentImpl singletonImpl) {
        this.singletonImpl = singletonImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
        // A null service throws NullPointerException here.
        this.service = Preconditions.checkNotNull(service);
        return this;
    }

    @Override
    public ServiceComponent build() {
        // If service was never set, build throws IllegalStateException.
        Preconditions.checkBuilderRequirement(service, Service.class);
        return new ServiceComponentImpl(singletonImpl);
    }
}

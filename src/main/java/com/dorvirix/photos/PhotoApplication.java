/*
 * Application class that owns the Hilt component manager and, on creation, casts its generated
 * component to ApplicationInjector once before running the platform's normal onCreate.
 */
package com.dorvirix.photos;

import android.app.Application;

import app.inject.ApplicationInjector;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import factories.SingletonComponentSupplier;

public final class PhotoApplication extends Application implements GeneratedComponentManager<Object> {
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new SingletonComponentSupplier(8, this));
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    public final void injectOnce() {
        if (!injected) {
            injected = true;
            // Null check on the generated component
            ((ApplicationInjector) generatedComponent()).getClass();
        }
        // This call sits outside the injected guard, so a second injectOnce call would skip the
        // cast but still run Application.onCreate again.
        super.onCreate();
    }

    @Override
    public final void onCreate() {
        injectOnce();
    }
}

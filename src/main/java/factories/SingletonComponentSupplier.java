package factories;

import android.app.Application;

import app.inject.SingletonComponentImpl;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

/** Supplies the application's singleton component, built once by its component manager. */
public final class SingletonComponentSupplier implements ComponentSupplier {
    public final Application application;

    /** id names the supplier among the app's merged lambdas; there is only this one. */
    public SingletonComponentSupplier(int id, Application application) {
        this.application = application;
    }

    @Override
    public Object get() {
        return new SingletonComponentImpl(new ApplicationContextModule(application));
    }
}

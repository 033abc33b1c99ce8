package app.inject;

import app.viewmodel.RetainedLifecycleHolder;

import provider.ObjectProvider;

public final class ProviderFactory implements ObjectProvider {
    @Override
    public final Object get() {
        return new RetainedLifecycleHolder();
    }
}

/*
 * Builds a new RetainedLifecycleImpl on every get(); any sharing comes from the DoubleCheck
 * wrapper placed around it.
 */
package app.inject;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.Provider;

public final class ProviderFactory implements Provider<RetainedLifecycleImpl> {
    @Override
    public final RetainedLifecycleImpl get() {
        return new RetainedLifecycleImpl();
    }
}

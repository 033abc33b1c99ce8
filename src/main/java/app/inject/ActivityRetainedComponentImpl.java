package app.inject;

import component.ComponentMarker;
import provider.MemoizedProvider;
import provider.ObjectProvider;
import retained.RetainedComponentMarker;

public final class ActivityRetainedComponentImpl implements RetainedComponentMarker, dagger.hilt.android.internal.managers.a_2,
        dagger.hilt.android.internal.managers.e_2, ComponentMarker {
    public final ActivityRetainedComponentImpl selfRef = this;
    public final SingletonComponentImpl singletonImpl;
    /**
     * Created once per component instance and wrapped by MemoizedProvider.memoize; everything else
     * comes from the singleton component.
     */
    public ObjectProvider provider = MemoizedProvider.memoize(new ProviderFactory());

    public ActivityRetainedComponentImpl(SingletonComponentImpl singletonComponentImpl) {

        this.singletonImpl = singletonComponentImpl;
    }
}

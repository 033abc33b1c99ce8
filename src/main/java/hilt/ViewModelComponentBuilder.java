/*
 * Collects the two per-view-model inputs of a Hilt view model component, then builds it under the
 * singleton and activity-retained components given at construction. Callers set savedStateHandle
 * and viewModelLifecycle in either order, each rejecting null, and then call build, which fails if
 * either was never set.
 */
package hilt;

import androidx.lifecycle.SavedStateHandle;

import app.inject.ActivityRetainedComponentImpl;
import app.inject.SingletonComponentImpl;
import app.inject.ViewModelComponentImpl;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.internal.Preconditions;

/** Builds one view model's component; HiltViewModelFactory hands it the SavedStateHandle and lifecycle. */
public final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    /**
     * The parent components, fixed for the life of this builder and passed to every component it
     * builds.
     */
    private final SingletonComponentImpl singletonImpl;
    private final ActivityRetainedComponentImpl activityRetainedImpl;
    private SavedStateHandle savedStateHandle;
    private ViewModelLifecycle viewModelLifecycle;

    public ViewModelComponentBuilder(SingletonComponentImpl singletonImpl, ActivityRetainedComponentImpl activityRetainedImpl) {
        this.singletonImpl = singletonImpl;
        this.activityRetainedImpl = activityRetainedImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
        return this;
    }

    @Override
    public ViewModelComponent build() {
        // checkBuilderRequirement throws when a setter was skipped, so build cannot go ahead
        // without both inputs.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        return new ViewModelComponentImpl(singletonImpl, activityRetainedImpl, savedStateHandle);
    }
}

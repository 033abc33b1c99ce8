/*
 * Collects the fragment for one fragment component, then builds a FragmentCImpl that receives the
 * singleton, retained and activity components handed to this builder.
 */
package app.inject;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

/** Builds the component of one fragment under its activity's component. */
public final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonComponentImpl singletonImpl;
    private final ActivityRetainedComponentImpl activityRetainedImpl;
    private final ActivityCImpl activityImpl;
    private Fragment fragment;

    /**
     * Only ActivityCImpl.fragmentComponentBuilder calls this with a non-null parent, so
     * activityImpl is set by that path.
     */
    FragmentCBuilder(SingletonComponentImpl singletonImpl, ActivityRetainedComponentImpl activityRetainedImpl, ActivityCImpl activityImpl) {
        this.singletonImpl = singletonImpl;
        this.activityRetainedImpl = activityRetainedImpl;
        this.activityImpl = activityImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
        // A null fragment throws NullPointerException at once.
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
    }

    @Override
    public FragmentComponent build() {
        // If fragment was never set, build throws IllegalStateException.
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new FragmentCImpl(singletonImpl, activityRetainedImpl, activityImpl);
    }
}

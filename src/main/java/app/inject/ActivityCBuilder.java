/*
 * Collects the activity for one activity component, then builds an ActivityCImpl from the
 * singleton and retained components it was created with.
 */
package app.inject;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.Preconditions;

/** Builds the component of one activity instance under its retained component. */
public final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonComponentImpl singletonImpl;
    private final ActivityRetainedComponentImpl activityRetainedImpl;
    private Activity activity;

    ActivityCBuilder(SingletonComponentImpl singletonImpl, ActivityRetainedComponentImpl activityRetainedImpl) {
        this.singletonImpl = singletonImpl;
        this.activityRetainedImpl = activityRetainedImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
        // checkNotNull throws NullPointerException at once, so a null activity fails here rather
        // than at build.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
    }

    @Override
    public ActivityComponent build() {
        // Throws IllegalStateException if activity was never called before build.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(singletonImpl, activityRetainedImpl);
    }
}

/*
 * Collects the view for one view component, then builds a ViewCImpl from the singleton component
 * alone.
 */
package app.inject;

import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.internal.Preconditions;

/** Builds the component of one view created in an activity. */
public final class ViewCBuilder implements ViewComponentBuilder {
    private final SingletonComponentImpl singletonImpl;
    private View view;

    ViewCBuilder(SingletonComponentImpl singletonImpl) {
        this.singletonImpl = singletonImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
        // A null view throws NullPointerException.
        this.view = Preconditions.checkNotNull(view);
        return this;
    }

    @Override
    public ViewComponent build() {
        // If view was never called before build, it throws IllegalStateException.
        Preconditions.checkBuilderRequirement(view, View.class);
        return new ViewCImpl(singletonImpl);
    }
}

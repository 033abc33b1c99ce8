/*
 * Adds Hilt's per-instance plumbing to a photo-list fragment: a component, a context wrapper, a
 * wrapped inflater, a view-model factory and one-time injection. Each attach overload caches the
 * wrapper through ensureComponentContext and then calls injectOnce, which obtains the component
 * from generatedComponent and gives the billing manager to the concrete subclass. Afterwards,
 * getContext and onGetLayoutInflater expose the wrapper rather than the raw host context. Only
 * creation of the component manager is synchronized; the remaining fields are plain and are
 * written during attach.
 */
package album.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.billing.BillingManager;
import album.EmptyStateViewModel;
import app.inject.FragmentCImpl;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import fragments.FlickrFragment_GeneratedInjector;

/**
 * Fragment base that lazily builds its own component manager and injects billingManager into
 * FlickrFragment on the first attach.
 */
public abstract class Hilt_FlickrFragment<VM extends EmptyStateViewModel> extends PhotoListFragment<VM> implements GeneratedComponentManager<Object> {
    /**
     * Flipped before the component lookup and never cleared in this class, so later attaches skip
     * injection.
     */
    public boolean injected = false;
    /**
     * Volatile so the first, unlocked null check in generatedComponent sees a manager fully built
     * by another thread.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the lock is taken only while no manager exists, and the second
        // check stops two racing threads from each building one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public ContextWrapper componentContext;
    public boolean hasBaseContext;
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment must not be attached to a different activity.
        Preconditions.checkState(
            componentContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        ensureComponentContext();
        injectOnce();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectOnce();
    }

    @Override
    public final Context getContext() {
        // Null only when the host context is gone and the flag is false; with the flag true, the
        // cached wrapper outlives detach.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater inflater = getLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final void ensureComponentContext() {
        if (this.componentContext == null) {
            // Uses super.getContext() because this class's getContext calls ensureComponentContext
            // and would loop while the field is null.
            this.componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectOnce() {
        // The cast means this instance must be a FlickrFragment; the billing manager comes from
        // the component's singleton part.
        if (!injected) {
            injected = true;
            // Takes the dependency from the component the first time only.
            FlickrFragment_GeneratedInjector injector = (FlickrFragment_GeneratedInjector) generatedComponent();
            ((FlickrFragment) this).setPurchaseRepository(
                (BillingManager) ((FragmentCImpl) injector).singletonImpl.billingManagerProvider.get());
        }
    }
}

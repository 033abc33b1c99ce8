/*
 * Base activity that lazily creates one ActivityComponentManager, exposes its component, and
 * routes the default view-model factory through Hilt. onCreate takes a SavedStateHandleHolder from
 * the manager and fills in creation extras, and onDestroy clears it. generatedComponent and
 * onCreate both create the manager under the same lock, so whichever runs first makes it and the
 * other reuses it.
 */
package app.inject;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import activity.ContextAvailableAdapter;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableActivity extends ComponentActivity implements GeneratedComponentManager<Object> {
    public dagger.hilt.android.internal.managers.SavedStateHandleHolder componentManager;
    /**
     * Volatile so that the unlocked null check in the double-checked creation sees a fully
     * published manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager generatedComponentManager;
    public boolean injected;
    /**
     * Guards manager creation; it is final so every thread locks the same object.
     */
    public final Object lock;

    public InjectableActivity() {
        this.lock = new Object();
        this.injected = false;
        this.addOnContextAvailableListener(new ContextAvailableAdapter(this, 2));
    }

    @Override
    public final Object generatedComponent() {
        if (this.generatedComponentManager == null) {
            synchronized (this.lock) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a manager.
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return this.generatedComponentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the activity's own default factory to Hilt as the delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Setup runs only when the application is a GeneratedComponentManager; otherwise
        // componentManager stays null.
        if (this.getApplication() instanceof GeneratedComponentManager) {
            if (this.generatedComponentManager == null) {
                synchronized (this.lock) {
                    if (this.generatedComponentManager == null) {
                        this.generatedComponentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                    }
                }
            }
            this.componentManager = this.generatedComponentManager.getSavedStateHandleHolder();
            // A holder that is already valid keeps the extras it has.
            if (this.componentManager.isInvalid()) {
                this.componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        dagger.hilt.android.internal.managers.SavedStateHandleHolder manager = this.componentManager;
        // This is null when onCreate skipped setup, so there is nothing to clear.
        if (manager != null) {
            manager.clear();
        }
    }
}

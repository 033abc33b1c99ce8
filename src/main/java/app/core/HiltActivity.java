/*
 * Base ComponentActivity that lazily builds a Hilt ActivityComponentManager and exposes its
 * component, makes Hilt's factory the default ViewModel factory, and keeps a
 * SavedStateHandleHolder for the activity's lifetime. generatedComponent and onCreate both create
 * the manager with double-checked locking on componentManagerLock, so whichever runs first builds
 * it exactly once. onCreate fetches the holder after super.onCreate and supplies default creation
 * extras when the holder is invalid, and onDestroy clears the holder.
 */
package app.core;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import activity.ContextAvailableAdapter;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltActivity extends ComponentActivity implements GeneratedComponentManager<Object> {

    public final Object componentManagerLock = new Object();
    /**
     * volatile so that the unsynchronized null check in the double-checked locking sees a fully
     * constructed manager.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;
    public boolean injected = false;

    public HiltActivity() {
        addOnContextAvailableListener(new ContextAvailableAdapter(this, 3));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed as the delegate, so Hilt's activity factory wraps the
        // ComponentActivity default.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when the application provides components; otherwise savedStateHandleHolder stays null
        // and onDestroy skips clearing.
        if (getApplication() instanceof GeneratedComponentManager) {
            if (componentManager == null) {
                synchronized (componentManagerLock) {
                    if (componentManager == null) {
                        componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                    }
                }
            }
            final dagger.hilt.android.internal.managers.SavedStateHandleHolder manager = componentManager.getSavedStateHandleHolder();
            savedStateHandleHolder = manager;
            // Extras are set only when the holder reports itself invalid; a valid holder keeps the
            // extras it already has.
            if (manager.isInvalid()) {
                manager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        // super.onDestroy runs before the holder is cleared.
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}

package app.inject;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import activity.ContextAvailableAdapter;
import activity.ContextAwareActivity;

import app.ui.AppUtils;

import component.ComponentHolder;

public abstract class InjectableActivity extends ContextAwareActivity implements ComponentHolder {
    public dagger.hilt.android.internal.managers.i_2 componentManager;
    /**
     * volatile so that a thread seeing this field non-null also sees a fully built manager under
     * double-checked locking.
     */
    public volatile dagger.hilt.android.internal.managers.b_2 generatedComponentManager;
    public boolean injected;
    public final Object lock;

    public InjectableActivity() {
        this.lock = new Object();
        this.injected = false;
        // Added in the constructor so the listener is registered before a context becomes
        // available to the activity.
        this.addOnContextAvailableListener(new ContextAvailableAdapter(this, 2));
    }

    @Override
    public final Object generatedComponent() {
        // The lock is taken only while the manager is still null; the second test inside stops two
        // threads from each creating one.
        if (this.generatedComponentManager == null) {
            synchronized (this.lock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new dagger.hilt.android.internal.managers.b_2(this);
                }
            }
        }
        return this.generatedComponentManager.a();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AppUtils.wrapViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Setup runs only when the application is a ComponentHolder; otherwise componentManager
        // stays null.
        if (this.getApplication() instanceof ComponentHolder) {
            if (this.generatedComponentManager == null) {
                synchronized (this.lock) {
                    if (this.generatedComponentManager == null) {
                        this.generatedComponentManager = new dagger.hilt.android.internal.managers.b_2(this);
                    }
                }
            }
            this.componentManager = this.generatedComponentManager.c();
            // Filled only while empty, so an earlier value is kept; onDestroy clears it again.
            if (this.componentManager.a == null) {
                this.componentManager.a = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        dagger.hilt.android.internal.managers.i_2 manager = this.componentManager;
        // Null when onCreate skipped setup.
        if (manager != null) {
            manager.a = null;
        }
    }
}

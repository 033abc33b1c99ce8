package androidx.fragment.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry.SavedStateProvider;

/**
 * Saved-state provider chosen by kind a: 0 delegates to ComponentActivity, 1 handles a
 * FragmentActivity, and any other value treats b as a FragmentManager.
 */
public final class ActivitySavedStateProvider implements SavedStateProvider {
    public final int a;
    public final Object b;

    public ActivitySavedStateProvider(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Bundle saveState() {
        switch (this.a) {
            case 0:
                // As ComponentActivity's own provider: the activity result registry's state.
                Bundle outState = new Bundle();
                ((ComponentActivity) this.b).getActivityResultRegistry().onSaveInstanceState(outState);
                return outState;
            case 1:
                FragmentActivity activity = (FragmentActivity) this.b;
                // Marks the fragments CREATED until none changes;
                // then the fragment lifecycle moves to ON_STOP and an empty Bundle is saved.
                activity.markFragmentsCreated();
                activity.mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                return new Bundle();
            default:
                return ((FragmentManager) this.b).saveAllStateInternal();
        }
    }
}

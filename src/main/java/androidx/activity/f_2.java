package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.f0_2;
import androidx.fragment.app.v0_2;
import androidx.lifecycle.Lifecycle;

import state.SavedStateProvider;

/**
 * Saved-state provider chosen by kind a: 0 delegates to ComponentActivity, 1 handles a
 * FragmentActivity, and any other value treats b as v0_2.
 */
public final class f_2 implements SavedStateProvider {
    public final int a;
    public final Object b;

    public f_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Bundle saveState() {
        switch (this.a) {
            case 0:
                return ComponentActivity.e((ComponentActivity) this.b);
            case 1:
                FragmentActivity activity = (FragmentActivity) this.b;
                int x = FragmentActivity.x;
                // The loop body is empty, so it repeats until FragmentActivity.g returns false;
                // then the fragment lifecycle moves to ON_STOP and an empty Bundle is saved.
                do {
                } while (FragmentActivity.g(((f0_2) activity.mFragments.mHost).D));
                activity.mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                return new Bundle();
            default:
                return ((v0_2) this.b).V();
        }
    }
}

package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Kind 0 restores ComponentActivity's result registry; any other kind requires b to be a
 * FragmentActivity, or the cast throws ClassCastException.
 */
public final class ActivityContextAvailableListener implements OnContextAvailableListener {
    public final int a;
    public final ComponentActivity b;

    public ActivityContextAvailableListener(ComponentActivity activity, int kind) {
        this.a = kind;
        this.b = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        switch (this.a) {
            case 0:
                // As ComponentActivity's own listener: restores the activity result registry's state.
                Bundle savedState = this.b.getSavedStateRegistry().consumeRestoredStateForKey("android:support:activity-result");
                if (savedState != null) {
                    this.b.getActivityResultRegistry().onRestoreInstanceState(savedState);
                }
                return;
            default:
                FragmentController host = ((FragmentActivity) this.b).mFragments;
                // The null parent attaches the fragment controller at activity level.
                host.attachHost(null);
                return;
        }
    }
}

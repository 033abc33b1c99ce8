package androidx.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.f0_2;

import listeners.ContextListener;

/**
 * Kind 0 calls ComponentActivity.f; any other kind requires b to be a FragmentActivity with an
 * f0_2 host, or the casts throw ClassCastException.
 */
public final class g_2 implements ContextListener {
    public final int a;
    public final ComponentActivity b;

    public g_2(ComponentActivity activity, int kind) {
        this.a = kind;
        this.b = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        switch (this.a) {
            case 0:
                ComponentActivity.f(this.b);
                return;
            default:
                f0_2 host = (f0_2) ((FragmentActivity) this.b).mFragments.mHost;
                // The null parent attaches the fragment controller at activity level.
                host.D.attachController(host, host, null);
                return;
        }
    }
}

/*
 * Keeps the photo view model's drawer state in step with the wearable drawer: open and close
 * events map to the two state singletons and are written through one helper.
 */
package app.inject;

import com.dorvirix.photos.PhotoActivity;

import androidx.wear.widget.drawer.WearableDrawerLayout;
import androidx.wear.widget.drawer.WearableDrawerView;

import app.state.ClosedState;
import app.state.OpenState;
import app.state.PhotoState;

public final class PhotoDrawerStateCallback extends WearableDrawerLayout.DrawerStateCallback {
    public final PhotoActivity activity;

    public PhotoDrawerStateCallback(PhotoActivity photoActivity) {

        this.activity = photoActivity;
    }

    /** The user opened or closed the drawer: the view model follows, so a long press peeks it next time. */
    @Override
    public void onDrawerOpened(WearableDrawerLayout layout, WearableDrawerView drawerView) {
        follow(OpenState.INSTANCE);
    }

    @Override
    public void onDrawerClosed(WearableDrawerLayout layout, WearableDrawerView drawerView) {
        follow(ClosedState.INSTANCE);
    }

    /**
     * Writes only when the value differs by equals, so repeating the current state leaves it
     * untouched; a null current value counts as different.
     */
    private void follow(PhotoState state) {
        if (!state.equals(activity.getViewModel().getDrawerState().getValue())) {
            activity.getViewModel().getDrawerState().setValue(state);
        }
    }
}

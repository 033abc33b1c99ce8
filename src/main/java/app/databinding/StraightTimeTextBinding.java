/*
 * Holds the root ConstraintLayout and its three text views, each set once by the constructor and
 * never reassigned.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of straight_time_text: the row of the clock, divider and title texts.
 */
public final class StraightTimeTextBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView timeTextClock;

    public final TextView timeTextDivider;

    public final TextView timeTextTitle;

    /**
     * The views arrive already found, so nothing is inflated or looked up here, and the
     * constructor never checks them for null.
     */
    public StraightTimeTextBinding(ConstraintLayout rootView, TextView timeTextClock,
            TextView timeTextDivider, TextView timeTextTitle) {
        this.rootView = rootView;
        this.timeTextClock = timeTextClock;
        this.timeTextDivider = timeTextDivider;
        this.timeTextTitle = timeTextTitle;
    }

    /**
     * ViewBinding requires getRoot, which here returns the ConstraintLayout type rather than a
     * plain View.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

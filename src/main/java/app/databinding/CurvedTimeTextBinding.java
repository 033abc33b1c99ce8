/*
 * Holds views it is given: the constructor stores the arc and three texts without inflating or
 * finding anything, so callers must pass views from one inflated layout; getRoot() hands back the
 * arc.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.wear.widget.ArcLayout;
import androidx.wear.widget.CurvedTextView;

/**
 * View binding of curved_time_text: the arc with the clock, divider and title texts.
 */
public final class CurvedTimeTextBinding implements ViewBinding {
    private final ArcLayout rootView;

    public final CurvedTextView timeTextClock;

    public final CurvedTextView timeTextDivider;

    public final CurvedTextView timeTextTitle;

    public CurvedTimeTextBinding(ArcLayout rootView, CurvedTextView timeTextClock,
            CurvedTextView timeTextDivider, CurvedTextView timeTextTitle) {
        this.rootView = rootView;
        this.timeTextClock = timeTextClock;
        this.timeTextDivider = timeTextDivider;
        this.timeTextTitle = timeTextTitle;
    }

    @Override
    public ArcLayout getRoot() {
        return rootView;
    }
}

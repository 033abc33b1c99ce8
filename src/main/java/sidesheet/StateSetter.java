/*
 * When settled on a view, this command moves a side sheet to the state given at construction,
 * either at once or after the sheet view's pending layout. It returns true whenever it gets past
 * the state check.
 */
package sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

import accessibility.ViewCommand;
import core.ViewAttachment;
import support.HashCodes;
import tasks.IndexedRunnable;

/** Moves the side sheet to a fixed state when the command is performed. */
public final class StateSetter implements ViewCommand {
    public final SideSheetBehavior sheet;
    public final int state;

    public StateSetter(SideSheetBehavior sheet, int state) {
        this.sheet = sheet;
        this.state = state;
    }

    @Override
    public final boolean onSettle(View view) {
        final SideSheetBehavior behavior = this.sheet;
        int targetState = this.state;
        // States 1 and 2 are refused with an IllegalArgumentException whose message names the
        // state, before any view is touched.
        if (targetState == 1 || targetState == 2) {
            throw new IllegalArgumentException(
                    HashCodes.concat(new StringBuilder("STATE_"), targetState == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        Reference reference = behavior.p;
        if (reference == null || reference.get() == null) {
            behavior.t(targetState);
        } else {
            final View sheetView = (View) behavior.p.get();
            Runnable runnable = new IndexedRunnable(targetState, 2, behavior);
            // Wait for a pending layout of an attached sheet before changing the state.
            if (!(sheetView.getParent() == null ? false : sheetView.getParent().isLayoutRequested()) || !ViewAttachment.isAttached(sheetView)) {
                // Reached when the view has no parent, its parent has no layout pending, or the
                // view is detached; only an attached view with a pending parent layout gets the
                // post.
                runnable.run();
            } else {
                sheetView.post(runnable);
            }
        }
        return true;
    }
}

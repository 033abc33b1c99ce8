package com.google.android.material.sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import strings.HashCodes;

/** Moves the side sheet to a fixed state when the command is performed. */
public final class StateSetter implements AccessibilityViewCommand {
    public final SideSheetBehavior sheet;
    public final int state;

    public StateSetter(SideSheetBehavior sheet, int state) {
        this.sheet = sheet;
        this.state = state;
    }

    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        final SideSheetBehavior behavior = this.sheet;
        int targetState = this.state;
        // The two transient states are refused; the message names 1 as DRAGGING and 2 as SETTLING.
        if (targetState == 1 || targetState == 2) {
            throw new IllegalArgumentException(
                    HashCodes.concat(new StringBuilder("STATE_"), targetState == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        // With no sheet view, or once its reference is cleared, the state is applied at once
        // through setStateInternal.
        // The command is set on the sheet's view, which the behavior's reference holds.
        Reference reference = new WeakReference<>(view);
        if (reference == null || reference.get() == null) {
            behavior.setStateInternal(targetState);
        } else {
            final View sheetView = view;
            Runnable runnable = () -> behavior.setState(targetState);
            // Wait for a pending layout of an attached sheet before changing the state.
            if (!(sheetView.getParent() == null ? false : sheetView.getParent().isLayoutRequested()) || !ViewCompat.isAttachedToWindow(sheetView)) {
                // Runs synchronously unless the view is attached and its parent has a layout
                // pending, in which case it is posted to the view.
                runnable.run();
            } else {
                sheetView.post(runnable);
            }
        }
        // Returns true whenever no exception is thrown.
        return true;
    }
}

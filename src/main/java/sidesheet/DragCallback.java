/*
 * Drag callback for a side sheet. It decides which view may be dragged, keeps drags horizontal
 * within edge-dependent bounds, and adjusts the margin of the view held in q as the sheet moves.
 * On release it picks the state to settle to. The geometry comes from the behavior's EdgeHelper in
 * field a, and the chosen state is handed to the behavior's u method.
 */
package sidesheet;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

import coroutines.CoroutineResults;
import graphics.BitmapUtils;
import support.HashCodes;

public final class DragCallback extends CoroutineResults {

    public final SideSheetBehavior behavior;

    public DragCallback(SideSheetBehavior sideSheetBehavior) {
        this.behavior = sideSheetBehavior;
    }

    @Override
    public final void onStateChanged(int state) {
        if (state == 1) {
            SideSheetBehavior sideSheetBehavior = this.behavior;
            if (sideSheetBehavior.g) {
                sideSheetBehavior.t(1);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int x, int y) {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        Reference reference = sideSheetBehavior.q;
        // A null reference or a cleared referent both skip the margin update.
        View view2 = reference != null ? (View) reference.get() : null;
        if (view2 != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
            if (marginLayoutParams != null) {
                EdgeHelper edgeHelper = sideSheetBehavior.a;
                int left = view.getLeft();
                int right = view.getRight();
                int edge = edgeHelper.edge;
                SideSheetBehavior sheet = edgeHelper.behavior;
                // Right-edge example: m 1000 and left 700 set rightMargin to 300. The layout
                // params are reapplied even when neither margin changed.
                switch (edge) {
                    case 0:
                        if (left <= sheet.m) {
                            marginLayoutParams.leftMargin = right;
                        }
                        break;
                    default:
                        int minOffset = sheet.m;
                        if (left <= minOffset) {
                            marginLayoutParams.rightMargin = minOffset - left;
                            break;
                        }
                        break;
                }
                view2.setLayoutParams(marginLayoutParams);
            }
        }
        Set set = sideSheetBehavior.u;
        if (!set.isEmpty()) {
            sideSheetBehavior.a.getFraction(x);
            Iterator it = set.iterator();
            if (it.hasNext()) {
                HashCodes.checkElement(it.next());
                throw null;
            }
        }
    }

    @Override
    public final void onViewReleased(View view, float velocityX, float velocityY) {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        // The default is 5; each branch below either keeps it or switches to 3.
        int targetState = 5;
        // A release toward the edge gives 3. Otherwise, when the sheet is not settling away, 3
        // needs a zero or mostly vertical release that ends closer to max than to min. When it is
        // settling away, 3 needs neither a horizontal fling nor a position past the threshold.
        // Example, left edge, max 0, min -300: released with zero velocity at left -100 and right
        // 200, |-100| > 0.5 so it is settling away, nothing is flinging, and 200 is not below 150,
        // giving 3.
        if (!sideSheetBehavior.a.isReleasedTowardsEdge(velocityX)) {
            if (!sideSheetBehavior.a.isSettlingAwayFromEdge(view, velocityX)) {
                if (velocityX == 0.0f || !(Math.abs(velocityX) > Math.abs(velocityY))) {
                    int left = view.getLeft();
                    if (Math.abs(left - sideSheetBehavior.a.getMaxOffset()) < Math.abs(left - sideSheetBehavior.a.getMinOffset())) {
                        targetState = 3;
                    }
                }
            } else if (!sideSheetBehavior.a.isFlingingTowardsEdge(velocityX, velocityY) && !sideSheetBehavior.a.isPastThreshold(view)) {
                targetState = 3;
            }
        } else {
            targetState = 3;
        }
        sideSheetBehavior.u(view, targetState, true);
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        if (sideSheetBehavior.h == 1) {
            return false;
        }
        // Otherwise only the view held by p can be captured; a null or cleared reference refuses
        // every view.
        Reference reference = sideSheetBehavior.p;
        return reference != null && reference.get() == view;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int position) {
        int maxPosition;
        int minPosition;
        // Bounds differ by edge: the left edge uses the behavior's l and o directly, and the right
        // edge uses the helper's max offset and m. BitmapUtils.clamp combines them with the
        // proposed position.
        SideSheetBehavior sideSheetBehavior = this.behavior;
        EdgeHelper edgeHelper = sideSheetBehavior.a;
        switch (edgeHelper.edge) {
            case 0:
                maxPosition = -edgeHelper.behavior.l;
                break;
            default:
                maxPosition = edgeHelper.getMaxOffset();
                break;
        }
        EdgeHelper edgeHelper2 = sideSheetBehavior.a;
        switch (edgeHelper2.edge) {
            case 0:
                minPosition = edgeHelper2.behavior.o;
                break;
            default:
                minPosition = edgeHelper2.behavior.m;
                break;
        }
        return BitmapUtils.clamp(position, maxPosition, minPosition);
    }

    @Override
    public final int clampViewPositionVertical(View view, int position) {
        // Returns the current top whatever is proposed, so the vertical position never changes
        // during a drag.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        // The sum of l and o, computed fresh on each call.
        return sideSheetBehavior.l + sideSheetBehavior.o;
    }
}

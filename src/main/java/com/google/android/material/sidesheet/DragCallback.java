package com.google.android.material.sidesheet;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

public final class DragCallback extends ViewDragHelper.Callback {

    public final SideSheetBehavior behavior;
    /** Told of each slide; the behavior's own callbacks are private to it. */
    public final Set<SheetCallback> callbacks = new LinkedHashSet<>();

    public DragCallback(SideSheetBehavior sideSheetBehavior) {
        this.behavior = sideSheetBehavior;
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        // Only state 1 is forwarded, and only while the sheet is draggable.
        if (state == 1) {
            SideSheetBehavior sideSheetBehavior = this.behavior;
            if (sideSheetBehavior.isDraggable()) {
                sideSheetBehavior.setStateInternal(1);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int x, int y, int dx, int dy) {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        View view2 = sideSheetBehavior.getCoplanarSiblingView();
        if (view2 != null) {
            // This cast requires the coplanar sibling to carry margin layout params; any other type throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();
            if (marginLayoutParams != null) {
                EdgeHelper edgeHelper = edgeHelper(view);
                int left = view.getLeft();
                int right = view.getRight();
                int edge = edgeHelper.edge;
                SideSheetBehavior sheet = edgeHelper.behavior;
                // The margin follows the sheet only while its left is at or before the parent width.
                // Right-edge example: width 1000 and left 700 give rightMargin 300.
                switch (edge) {
                    case 0:
                        if (left <= sheet.getParentWidth()) {
                            marginLayoutParams.leftMargin = right;
                        }
                        break;
                    default:
                        int minOffset = sheet.getParentWidth();
                        if (left <= minOffset) {
                            marginLayoutParams.rightMargin = minOffset - left;
                            break;
                        }
                        break;
                }
                // Applied even when no margin changed, so every move requests a layout pass.
                view2.setLayoutParams(marginLayoutParams);
            }
        }
        Set set = this.callbacks;
        if (!set.isEmpty()) {
            float fraction = edgeHelper(view).getFraction(x);
            Iterator it = set.iterator();
            while (it.hasNext()) {
                ((SheetCallback) it.next()).onSlide(view, fraction);
            }
        }
    }

    @Override
    public final void onViewReleased(View view, float velocityX, float velocityY) {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        // Defaults to 5. State 3 is chosen on a release toward the edge; on a settle away from it
        // that is neither a fling nor past the threshold; or, with no dominant nonzero horizontal
        // velocity, when left is closer to max than to min.
        int targetState = 5;
        EdgeHelper edges = edgeHelper(view);
        if (!edges.isReleasedTowardsEdge(velocityX)) {
            if (!edges.isSettlingAwayFromEdge(view, velocityX)) {
                if (velocityX == 0.0f || !(Math.abs(velocityX) > Math.abs(velocityY))) {
                    int left = view.getLeft();
                    if (Math.abs(left - edges.getMaxOffset()) < Math.abs(left - edges.getMinOffset())) {
                        targetState = 3;
                    }
                }
            } else if (!edges.isFlingingTowardsEdge(velocityX, velocityY) && !edges.isPastThreshold(view)) {
                targetState = 3;
            }
        } else {
            targetState = 3;
        }
        // Settling on release is private to the behavior; setState settles the sheet there.
        sideSheetBehavior.setState(targetState);
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        // No view is captured while the state is 1; otherwise only the sheet's view is captured.
        if (sideSheetBehavior.getState() == 1) {
            return false;
        }
        // The behavior's view is the child whose layout params hold it.
        return view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior() == sideSheetBehavior;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int position, int dx) {
        // Left-edge bounds are -childWidth and innerMargin; right-edge bounds are getMaxOffset() and
        // parentWidth, for example 700 and 1000.
        int maxPosition;
        int minPosition;
        SideSheetBehavior sideSheetBehavior = this.behavior;
        EdgeHelper edgeHelper = edgeHelper(view);
        switch (edgeHelper.edge) {
            case 0:
                maxPosition = -edgeHelper.behavior.getChildWidth();
                break;
            default:
                maxPosition = edgeHelper.getMaxOffset();
                break;
        }
        EdgeHelper edgeHelper2 = edgeHelper;
        switch (edgeHelper2.edge) {
            case 0:
                minPosition = edgeHelper2.behavior.getInnerMargin();
                break;
            default:
                minPosition = edgeHelper2.behavior.getParentWidth();
                break;
        }
        return MathUtils.clamp(position, maxPosition, minPosition);
    }

    @Override
    public final int clampViewPositionVertical(View view, int position, int dy) {
        // Keeps the current top, so drags move the sheet horizontally only.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        SideSheetBehavior sideSheetBehavior = this.behavior;
        // With child width 300 and inner margin 16 the range is 316.
        return sideSheetBehavior.getChildWidth() + sideSheetBehavior.getInnerMargin();
    }

    /** The sheet's side, as the behavior picks its delegate: from the view's absolute layout gravity. */
    private EdgeHelper edgeHelper(View view) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        int gravity = Gravity.getAbsoluteGravity(params.gravity, view.getLayoutDirection());
        return new EdgeHelper(this.behavior, gravity == Gravity.LEFT ? 0 : 1);
    }
}

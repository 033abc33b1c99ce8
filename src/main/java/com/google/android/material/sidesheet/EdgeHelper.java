/*
 * Holds the edge-specific geometry for a side sheet. From the behavior's child width, parent width
 * and inner margin it computes the sheet's offset range and the fraction of that range a position
 * covers. It also provides the release tests that DragCallback combines to pick a settle state.
 * Each method branches on edge, and any value other than 0 takes the right-edge path.
 */
package com.google.android.material.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Places a side sheet against the left (edge 0) or the right edge of its parent. */
public final class EdgeHelper {

    public final SideSheetBehavior behavior;
    public final int edge;

    public EdgeHelper(SideSheetBehavior sideSheetBehavior, int edge) {
        this.edge = edge;
        this.behavior = sideSheetBehavior;
    }

    /**
     * The margin on the side the sheet is anchored to.
     */
    public final int getStartMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.edge) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    /**
     * Maps a position onto the travel between min and max offset. Left edge with child width 300,
     * no margins: min -300, max 0, and position -150 gives 0.5. Right edge in a parent 1000 wide: max 700,
     * and position 850 gives 0.5. Equal min and max divide by zero in float, which gives NaN or
     * infinity instead of throwing.
     */
    public final float getFraction(int position) {
        switch (this.edge) {
            case 0:
                float minOffset = getMinOffset();
                return (position - minOffset) / (getMaxOffset() - minOffset);
            default:
                float minOffset2 = getMinOffset();
                return (minOffset2 - position) / (minOffset2 - getMaxOffset());
        }
    }

    /**
     * Right edge: parent 1000, child 300 and inner margin 16 give 1000 - 300 - 16 = 684. Both
     * branches floor at 0, so a child wider than its parent yields 0 rather than a negative
     * offset.
     */
    public final int getMaxOffset() {
        int edge = this.edge;
        SideSheetBehavior sideSheetBehavior = this.behavior;
        switch (edge) {
            case 0:
                return Math.max(0, sideSheetBehavior.getParentInnerEdge() + sideSheetBehavior.getInnerMargin());
            default:
                return Math.max(0, (getMinOffset() - sideSheetBehavior.getChildWidth()) - sideSheetBehavior.getInnerMargin());
        }
    }

    /**
     * Left edge: child 300 and inner margin 16 give -316. Right edge: simply the parent width,
     * which getMaxOffset then subtracts from.
     */
    public final int getMinOffset() {
        int edge = this.edge;
        SideSheetBehavior sideSheetBehavior = this.behavior;
        switch (edge) {
            case 0:
                return (-sideSheetBehavior.getChildWidth()) - sideSheetBehavior.getInnerMargin();
            default:
                return sideSheetBehavior.getParentWidth();
        }
    }

    /**
     * The sheet's side facing the content, pushed outward by the inner margin: a left sheet with
     * right 300 and margin 16 gives 316.
     */
    public final int getInnerEdge(View view) {
        int edge = this.edge;
        SideSheetBehavior sideSheetBehavior = this.behavior;
        switch (edge) {
            case 0:
                return view.getRight() + sideSheetBehavior.getInnerMargin();
            default:
                return view.getLeft() - sideSheetBehavior.getInnerMargin();
        }
    }

    /**
     * The parent's coordinate on the sheet's own side.
     */
    public final int getParentEdge(CoordinatorLayout coordinatorLayout) {
        switch (this.edge) {
            case 0:
                return coordinatorLayout.getLeft();
            default:
                return coordinatorLayout.getRight();
        }
    }

    public final int getDirectionSign() {
        switch (this.edge) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Positive velocity counts on the left edge and negative on the right; zero velocity counts as
     * neither.
     */
    public final boolean isReleasedTowardsEdge(float velocityX) {
        int edge = this.edge;
        switch (edge) {
            case 0:
                return velocityX > 0.0f;
            default:
                return velocityX < 0.0f;
        }
    }

    /**
     * Right edge, parent 1000 and max 700: the threshold is (700 + 1000) / 2 = 850 with integer
     * division, so a left of 900 is past it. The left edge compares the view's right against (max
     * - min) / 2, for example 150 for min -300 and max 0.
     */
    public final boolean isPastThreshold(View view) {
        int edge = this.edge;
        switch (edge) {
            case 0:
                return view.getRight() < (getMaxOffset() - getMinOffset()) / 2;
            default:
                int left = view.getLeft();
                int minOffset = getMinOffset();
                return left > (getMaxOffset() + minOffset) / 2;
        }
    }

    /**
     * Direction-free on both edges: horizontal speed must exceed both vertical speed and 500, so
     * (-600, 100) passes and (400, 0) does not.
     */
    public final boolean isFlingingTowardsEdge(float velocityX, float velocityY) {
        int edge = this.edge;
        switch (edge) {
            case 0:
                return Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500;
            default:
                return Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500;
        }
    }

    /**
     * Projects the position by the hide friction times the velocity and tests whether the result lies more than
     * 0.5 from zero.
     */
    public final boolean isSettlingAwayFromEdge(View view, float velocityX) {
        int edge = this.edge;
        SideSheetBehavior sideSheetBehavior = this.behavior;
        switch (edge) {
            case 0:
                float left = view.getLeft();
                return Math.abs((sideSheetBehavior.getHideFriction() * velocityX) + left) > 0.5f;
            default:
                float right = view.getRight();
                return Math.abs((sideSheetBehavior.getHideFriction() * velocityX) + right) > 0.5f;
        }
    }
}

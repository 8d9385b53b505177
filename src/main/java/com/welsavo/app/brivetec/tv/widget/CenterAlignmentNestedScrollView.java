/*
 * A NestedScrollView that picks its own scroll amount when a child rectangle must be brought on
 * screen. It compares the target rectangle with the currently focused view to tell whether focus
 * is moving down or up. It then scrolls so the target lands near the vertical middle. Targets in
 * the upper half jump back to the top.
 */
package com.welsavo.app.brivetec.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class CenterAlignmentNestedScrollView extends NestedScrollView {

    public CenterAlignmentNestedScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterAlignmentNestedScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    // =====================
    // NestedScrollView
    // =====================


    // Scrolls so that the newly focused rect ends up vertically centered; rects in the upper half scroll back to the top.
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(final Rect rect) {
        int scrollDelta = 0;
        // With no content child there is nothing to scroll.
        if (getChildCount() == 0) return 0;

        int currentScrollY = getScrollY();
        final int currentViewHeight = getHeight();
        int screenBottomEdge = currentScrollY + currentViewHeight;
        final int fadingEdge = getVerticalFadingEdgeLength();

        // Fading edges shrink the usable window, except where the rect already touches the top or
        // bottom of the content.
        if (rect.top > 0) {
            currentScrollY += fadingEdge;
        }

        if (rect.bottom < getChildAt(0).getHeight()) {
            screenBottomEdge -= fadingEdge;
        }

        // An empty rect offset into this view's coordinates ends with top and bottom both equal to
        // the focused view's top. If nothing has focus it stays at zero.
        Rect focusedRect = new Rect();
        if (findFocus() != null) {
            offsetDescendantRectToMyCoords(findFocus(), focusedRect);
        }

        // Moving down: bring the rect's bottom into view, capped by the content left below. Then
        // add half the spare height. Example: height 1000, rect height 200 adds 400.
        if (rect.top > focusedRect.top && rect.bottom > focusedRect.bottom) {
            scrollDelta = (rect.height() > currentViewHeight) ? rect.top - (currentScrollY) : rect.bottom - screenBottomEdge;
            int bottomDelta = getChildAt(0).getBottom() - screenBottomEdge;
            scrollDelta = Math.min(scrollDelta, bottomDelta);
            scrollDelta += (getHeight() - rect.height()) / 2;
        } else if (rect.top < focusedRect.top && rect.bottom < focusedRect.bottom) {
            scrollDelta = (rect.height() > currentViewHeight) ? 0 - (screenBottomEdge - rect.bottom) : 0 - (currentScrollY - rect.top);
            scrollDelta = Math.max(scrollDelta, -getScrollY());
            scrollDelta -= (getHeight() - rect.height()) / 2;
        } else {
            scrollDelta = 0;
        }

        // Example: getBottom() 1000 and rect.top 300 gives 300 < 500, so the view smooth-scrolls
        // to the top and returns 0.
        if (rect.top < getBottom() / 2) {
            smoothScrollTo(0, 0);
            scrollDelta = 0;
        }

        return scrollDelta;
    }
}

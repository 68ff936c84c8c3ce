package com.zentaria.iportal.view.loopview;

/**
 * Follows the wheel of a LoopView while it moves. state is one of LoopView.SCROLL_STATE_*;
 * selectorPaddingDelta is how far, in pixels, the wheel stands from the nearest item centre;
 * scrollDirection is 1 when the items move up (towards later items), -1 when they move down;
 * velocityY is the fling speed in pixels per second (0 while dragging or settling).
 */
public interface LoopScrollListener {
    void onScrolling(LoopView loopView, int state, int selectorPaddingDelta, int scrollDirection, int velocityY);

    void onScrollFinished(LoopView loopView, int selectorPaddingDelta, int scrollDirection, int velocityY);
}

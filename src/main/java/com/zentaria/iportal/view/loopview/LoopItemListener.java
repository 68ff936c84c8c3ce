package com.zentaria.iportal.view.loopview;

/**
 * Told which item sits in the middle of a LoopView once a scroll has come to rest on a new item.
 */
public interface LoopItemListener {
    void onItemChanged(int position);
}

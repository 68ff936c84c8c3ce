/*
 * Immutable description of one bottom-bar tab: a label plus two icon resource ids, one for the
 * normal state and one for the selected state, which BaseBottomDelegate swaps between.
 */
package com.zentaria.iportal.circle.bean;

public final class BottomBarItem {
    private final CharSequence text;
    private final int normalIconRes;
    private final int selectedIconRes;

    public BottomBarItem(CharSequence text, int normalIconRes, int selectedIconRes) {
        this.text = text;
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
    }

    public CharSequence getText() {
        return text;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }
}

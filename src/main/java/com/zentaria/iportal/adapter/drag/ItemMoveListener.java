/*
 * Contract for reporting drag moves and swipes by adapter position.
 */
package com.zentaria.iportal.adapter.drag;

public interface ItemMoveListener {

    void onItemMoved(int fromPosition, int toPosition);

    void onItemSwiped(int position);

}

/*
 * Callback contract through which post list items report actions, selections, long presses and
 * child clicks to their host, with position, post id and, where relevant, a type or comment id.
 */
package com.zentaria.iportal.livingcircle.base;

import android.view.View;

public interface PostItemListener {
    void onItemAction(View view, int postion, String postId);

    void onItemSelected(View view, int position, String type, String postId);

    void onItemLongPress(View view, int position, String postId, String commentId);

    void onItemChildClick(View view, int position, String postId, String commentId);
}

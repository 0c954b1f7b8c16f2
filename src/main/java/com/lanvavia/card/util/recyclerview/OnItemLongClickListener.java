/*
 * Callback for a long press on a list item, given its view and position.
 */
package com.lanvavia.card.util.recyclerview;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}

/*
 * Callbacks for moving, deleting and finishing a drag on list items.
 */
package com.galmevo.bts.ui.base;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDelete(int position);
    void onItemDragFinish(int position);
}

/*
 * Receives the index an item moved from and the index it moved to.
 */
package net.zensalia.photoquote.view;

public interface OnItemMoveListener {
    public void onItemMove(int fromIndex, int toIndex);
}

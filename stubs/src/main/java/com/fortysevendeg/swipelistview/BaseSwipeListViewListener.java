// Stand-in for the swipe-list library's BaseSwipeListViewListener: the callbacks of a
// SwipeListView, all doing nothing until overridden. Positions are list positions (headers
// included), as getAdapter().getItem(position) expects.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }

    /** The adapter's data changed; every row is closed again. */
    public void onListChanged() {
    }

    /** The front view of the row at position is being dragged to x. */
    public void onMove(int position, float x) {
    }

    public void onStartOpen(int position, int action, boolean right) {
    }

    public void onStartClose(int position, boolean right) {
    }

    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }

    public void onDismiss(int[] reverseSortedPositions) {
    }

    /** Swipe mode for the row at position; -1 keeps the list's own mode. */
    public int onChangeSwipeMode(int position) {
        return -1;
    }
}

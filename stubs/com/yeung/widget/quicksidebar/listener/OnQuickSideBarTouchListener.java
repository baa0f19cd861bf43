// Stand-in for the maker's unserved widget library (com.yeung.widget.quicksidebar): the side bar's listener.
package com.yeung.widget.quicksidebar.listener;

/**
 * Told which letter of a QuickSideBarView is touched, and when touching starts and ends.
 */
public interface OnQuickSideBarTouchListener {
    /**
     * @param letter   the letter under the finger
     * @param position its index in the bar
     * @param y        the vertical centre of the letter, in the bar's coordinates
     */
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}

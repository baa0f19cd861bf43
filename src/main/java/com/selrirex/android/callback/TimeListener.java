package com.selrirex.android.callback;

public interface TimeListener {
    /**
     * Called to load a page of the list; 0 is the first page, as on a refresh.
     */
    void onTime(long page);
}

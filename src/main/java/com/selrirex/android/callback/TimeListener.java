package com.selrirex.android.callback;

public interface TimeListener {
    /**
     * Called with the remaining amount; the caller sets its unit.
     */
    void onTime(long remaining);
}

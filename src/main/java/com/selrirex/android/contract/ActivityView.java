package com.selrirex.android.contract;

/**
 * The splash screen: it closes, or moves on to the next screen once the start-up work is done.
 */
public interface ActivityView extends LoadView {
    void finish();

    void prepareView();
}

/*
 * Contract for an Observable telling whether this is the app's first run.
 */
package com.selrirex.android.api;

import rx.Observable;

public interface FirstRunChecker {
    /**
     * 第一次运行检测
     */
    Observable<Boolean> checkFirstRun();
}

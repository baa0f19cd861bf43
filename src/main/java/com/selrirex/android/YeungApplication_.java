/*
 * Subclass that stores the running instance in a static field and calls an empty injection step
 * before the parent's onCreate.
 */
package com.selrirex.android;

public final class YeungApplication_
        extends YeungApplication {

    private static YeungApplication instance;

    @Override
    public void onCreate() {
        instance = this;
        injectBeans();
        super.onCreate();
    }

    private void injectBeans() {
    }

}

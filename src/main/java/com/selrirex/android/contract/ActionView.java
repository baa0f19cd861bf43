/*
 * A view that is told when an action has updated its data.
 */
package com.selrirex.android.contract;

public interface ActionView extends BaseView {
    void notifyUpdated();
}

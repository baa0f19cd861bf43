/*
 * Presenter for an ActionView that can be told to refresh it.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.ActionView;

public interface AttachablePresenter extends Presenter<ActionView> {

    void refresh();
}

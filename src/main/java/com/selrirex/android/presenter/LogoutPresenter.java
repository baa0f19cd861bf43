/*
 * Attachable presenter, refreshable through its ActionView, that adds a logout action.
 */
package com.selrirex.android.presenter;

public interface LogoutPresenter extends AttachablePresenter {

    void logout();
}

/*
 * Builds UserRepliesPresenterImpl instances through create and assigns the presenter's context
 * field from the given context.
 */
package com.selrirex.android.presenter;

import android.content.Context;

public final class UserRepliesPresenterFactory extends UserRepliesPresenterImpl {
    private Context beanContext;

    private UserRepliesPresenterFactory(Context context) {
        super(context);
        this.beanContext = context;
        bindContext();
    }

    public static UserRepliesPresenterFactory create(Context context) {
        return new UserRepliesPresenterFactory(context);
    }

    private void bindContext() {
        context = beanContext;
    }
}

/*
 * Builds UserPostsPresenterImpl instances through create and assigns the presenter's context field
 * from the given context.
 */
package com.selrirex.android.presenter;

import android.content.Context;

public final class UserPostsPresenterFactory extends UserPostsPresenterImpl {
    private Context beanContext;

    private UserPostsPresenterFactory(Context context) {
        super(context);
        this.beanContext = context;
        bindContext();
    }

    public static UserPostsPresenterFactory create(Context context) {
        return new UserPostsPresenterFactory(context);
    }

    private void bindContext() {
        context = beanContext;
    }
}

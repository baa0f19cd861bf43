/*
 * Builds UserProfilePresenter through create and fills its fields by hand: the upload service
 * comes from ContextImageUploader, and the context is assigned from the given context.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.api.ContextImageUploader;

public final class UserProfilePresenterFactory extends UserProfilePresenter {
    private Context beanContext;

    private UserProfilePresenterFactory(Context context) {
        super(context);
        this.beanContext = context;
        bindDependencies();
    }

    public static UserProfilePresenterFactory create(Context context) {
        return new UserProfilePresenterFactory(context);
    }

    private void bindDependencies() {
        this.fileUploadService = ContextImageUploader.create(beanContext);
        this.context = beanContext;
    }
}

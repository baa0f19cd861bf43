/*
 * Builds a PostUploadPresenterImpl and, once the superclass constructors finish, fills its
 * uploader and context fields, which stay null until then, so those constructors must not use
 * them.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.api.ContextImageUploader;

public final class PostUploadBean
    extends PostUploadPresenterImpl
{

    private Context context_;

    private PostUploadBean(Context context) {
        super(context);
        context_ = context;
        initDependencies();
    }

    public static PostUploadBean create(Context context) {
        return new PostUploadBean(context);
    }

    private void initDependencies() {
        fileUploader = ContextImageUploader.create(context_);
        context = context_;
    }

}

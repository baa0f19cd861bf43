/*
 * Creates a SchoolDynamicPresenterImpl from a context: the constructor passes it up, then copies
 * it into the inherited context field read by callbacks and subscriptions.
 */
package com.selrirex.android.presenter;

import android.content.Context;

public final class SchoolDynamicBean
    extends SchoolDynamicPresenterImpl
{

    private Context context_;

    private SchoolDynamicBean(Context context) {
        super(context);
        context_ = context;
        copyContext();
    }

    public static SchoolDynamicBean create(Context context) {
        return new SchoolDynamicBean(context);
    }

    private void copyContext() {
        context = context_;
    }

}

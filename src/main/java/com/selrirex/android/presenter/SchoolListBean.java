/*
 * Creates a SchoolListPresenterImpl from a context: the constructor passes it up, then copies it
 * into the inherited context field used by subscriptions.
 */
package com.selrirex.android.presenter;

import android.content.Context;

public final class SchoolListBean
    extends SchoolListPresenterImpl
{

    private Context context_;

    private SchoolListBean(Context context) {
        super(context);
        context_ = context;
        copyContext();
    }

    public static SchoolListBean create(Context context) {
        return new SchoolListBean(context);
    }

    private void copyContext() {
        context = context_;
    }

}

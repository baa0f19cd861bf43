/*
 * Creates a SchoolNoticePresenterImpl from a context: the constructor passes it up, then copies it
 * into the inherited context field used by subscriptions.
 */
package com.selrirex.android.presenter;

import android.content.Context;

public final class SchoolNoticeBean
    extends SchoolNoticePresenterImpl
{

    private Context context_;

    private SchoolNoticeBean(Context context) {
        super(context);
        context_ = context;
        copyContext();
    }

    public static SchoolNoticeBean create(Context context) {
        return new SchoolNoticeBean(context);
    }

    private void copyContext() {
        context = context_;
    }

}

package com.selrirex.android.presenter;

import android.content.Context;

public final class SchoolNoticeBean
    extends SchoolNoticePresenterImpl
{

    private Context context5;

    /**
     * The root context is assigned after super, so it is null during the base constructor.
     */
    private SchoolNoticeBean(Context context) {
        super(context);
        context5 = context;
        copyContext();
    }

    public static SchoolNoticeBean create(Context context) {
        return new SchoolNoticeBean(context);
    }

    private void copyContext() {
        context = context5;
    }

}

/*
 * Creates a SchoolSchedulePresenterImpl from a context: the constructor passes it up, then copies
 * it into the inherited context field used by subscriptions.
 */
package com.selrirex.android.presenter;

import android.content.Context;

public final class SchoolScheduleBean
    extends SchoolSchedulePresenterImpl
{

    private Context context_;

    private SchoolScheduleBean(Context context) {
        super(context);
        context_ = context;
        copyContext();
    }

    public static SchoolScheduleBean create(Context context) {
        return new SchoolScheduleBean(context);
    }

    private void copyContext() {
        context = context_;
    }

}

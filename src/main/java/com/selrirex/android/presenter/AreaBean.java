/*
 * Creates an AreaPresenterImpl from a context: the constructor passes it up, then copies it into
 * the inherited context field that callbacks and subscriptions read.
 */
package com.selrirex.android.presenter;

import android.content.Context;

public final class AreaBean
    extends AreaPresenterImpl
{

    private Context context_;

    private AreaBean(Context context) {
        super(context);
        context_ = context;
        copyContext();
    }

    public static AreaBean create(Context context) {
        return new AreaBean(context);
    }

    private void copyContext() {
        context = context_;
    }

}

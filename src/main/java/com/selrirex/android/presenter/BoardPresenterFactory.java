/*
 * Builds BoardPresenterImpl instances through create, then assigns the presenter's context field
 * from the given context.
 */
package com.selrirex.android.presenter;

import android.content.Context;

public final class BoardPresenterFactory extends BoardPresenterImpl {
    private Context beanContext;

    private BoardPresenterFactory(Context context) {
        super(context);
        this.beanContext = context;
        bindContext();
    }

    public static BoardPresenterFactory create(Context context) {
        return new BoardPresenterFactory(context);
    }

    private void bindContext() {
        context = beanContext;
    }
}

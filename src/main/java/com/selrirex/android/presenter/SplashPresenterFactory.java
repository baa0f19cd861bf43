/*
 * Creates SplashPresenterImpl through create and wires it by hand: the first-run checker comes
 * from ContextAppInitializer, the context is assigned, and the instance registers for view-change
 * notices. When the views are reported ready, onViewChanged records the start time from which the
 * minimum splash duration is measured.
 */
package com.selrirex.android.presenter;

import android.content.Context;

import com.selrirex.android.api.ContextAppInitializer;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashPresenterFactory extends SplashPresenterImpl implements OnViewChangedListener {
    private Context beanContext;

    private SplashPresenterFactory(Context context) {
        super(context);
        this.beanContext = context;
        bindDependencies();
    }

    public static SplashPresenterFactory create(Context context) {
        return new SplashPresenterFactory(context);
    }

    private void bindDependencies() {
        this.configService = ContextAppInitializer.create(beanContext);
        this.context = beanContext;
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recordStartTime();
    }
}

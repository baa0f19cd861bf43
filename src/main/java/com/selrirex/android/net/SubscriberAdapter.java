/*
 * Base RxJava subscriber that turns a stream's errors into one onApiError(code, msg) callback for
 * subclasses. onError unpacks a BaseResult's code and message and treats any other throwable as
 * code 1. showError then picks the outcome: code -1 opens the shared re-login dialog instead of
 * calling onApiError, and an empty message is replaced by the network error string.
 */
package com.selrirex.android.net;

import android.content.Context;

import com.selrirex.android.R;
import com.selrirex.android.util.UiUtils;
import com.yeung.log.AppLogger;
import com.yeung.util.StringUtil;

import rx.Subscriber;

public abstract class SubscriberAdapter<T> extends Subscriber<T> {
    private Context context;

    public SubscriberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    private void showError(int code, String msg) {
        if (code == -1) {
            // -1为登录认证错误
            UiUtils.showOtherLoginDialog();
        } else {
            if (StringUtil.isEmpty(msg)) {
                if (context != null) {
                    onApiError(code, context.getString(R.string.network_err));
                } else {
                    onApiError(code, "");
                }
            } else {
                onApiError(code, msg);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        AppLogger.log("SubscriberAdapter onError(...) err|" + e.toString());
        if (e instanceof BaseResult) {
            BaseResult result = (BaseResult) e;
            showError(result.getCode(), result.getMsg());
        } else {
            // 未知错误
            showError(1, "");
        }
    }

    public abstract void onApiError(int code, String msg);
}

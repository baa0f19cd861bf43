/*
 * Shows the page named by the "key_url" extra in a WebView under a toolbar, with a progress bar
 * and an optional close menu. The WebView is configured once its views are bound. A chrome client
 * turns JavaScript alert and confirm calls into dialogs and drives the progress bar. A view client
 * resets state at each page start, keeps http and https links inside the same WebView, and copies
 * the page title into the toolbar unless a fixed title was passed in. Network images are blocked
 * while a page loads and unblocked when progress reaches 100. Downloads are handed to another app.
 */
package com.selrirex.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.R;
import com.selrirex.android.base.BaseToolbarActivity;
import com.selrirex.android.util.UiUtils;
import com.yeung.log.AppLogger;
import com.yeung.util.StringUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web)
public class WebActivity extends BaseToolbarActivity {

    @ViewById(R.id.webView)
    protected WebView webView;

    @ViewById(R.id.progressBar)
    protected ProgressBar progressBar;

    /**
     * Page to open; onViewsReady loads it as is, so it must be set before the views are ready.
     */
    @Extra("key_url")
    String url;

    /**
     * Fixed toolbar title; when non-empty, setTitle ignores page titles reported by the view
     * client.
     */
    @Extra("key_title")
    String title;

    /**
     * True while network images are blocked for the current page; onPageStarted sets it and the
     * first progress report of 100 clears it, so images are unblocked once per page load.
     */
    private boolean imagesBlocked = true;

    /**
     * Only when true does onCreateOptionsMenu inflate the close menu.
     */
    @Extra("key_has_menu")
    boolean hasMenu = false;

    @Override
    public void initTitle() {
        super.initTitle();
        // An empty or missing extra keeps whatever title the superclass set; page titles can
        // replace it later.
        if (!StringUtil.isEmpty(title)) {
            setPendingTitle(title);
        }
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The WebView is detached before destroy; removeAllViews on the parent also removes
            // any siblings in that container.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            AppLogger.error("WebActivity onDestroy() mWebView err|" + e.toString(), e);
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Clients are installed here, where the view references are already bound, so every later
        // callback reaches this activity.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        // A transparent background and zero-alpha background drawable let the layout behind show
        // through until the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT);
        Drawable d = webView.getBackground();
        if (d != null) {
            d.setAlpha(0);
        }
        initWebViewParams2(webView);
    }

    protected void initWebViewParams2(WebView mWebView) {
        // Downloads started by the page go to downloadListener rather than being handled by the
        // WebView.
        mWebView.setDownloadListener(downloadListener);
        WebSettings settings = mWebView.getSettings();
        //设置不使用缓存
        // LOAD_CACHE_ELSE_NETWORK   只要缓存存在，就不管其是否失效而使用
        // LOAD_DEFAULT                根据cache-control决定是否从网络上取数据。
        // LOAD_CACHE_ONLY            不访问网络，只读取本地缓存数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //当加载的网页需要重新定义宽高或者比例的时候，一般将其设置为True,否则无效。不过需要注意的是，有的时候不单单需要设置这个属性，，而且需要设置setLoadWithOverviewMode属性一同作用，否则仅仅使用setUseWideViewPort不会达到想要的效果
        settings.setUseWideViewPort(true);
        //当值为true时，当webview调用loadUrl的时候，缩小内容来适合屏幕的宽度，当值为false的时候，不进行范围调整。默认值是false。
        settings.setLoadWithOverviewMode(true);
        //设置默认的文本编码名称
        settings.setDefaultTextEncodingName("UTF-8");
        // Lets page scripts open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        // Starts with images blocked; onProgressChanged unblocks them at 100 percent so text
        // renders first.
        settings.setBlockNetworkImage(true); // 把图片加载放在最后来加载渲染
        // Enabling JavaScript is guarded; if it fails, the error is logged and the page still
        // loads without scripts.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            AppLogger.error("WebActivity initWebViewParams(...) setJavaScriptEnabled(...) err|" + e.toString(), e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only with no history left does the activity's
        // default back handling run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 如果有固定标题，则不需要web的标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // this.title is the fixed-title extra, not the parameter; page titles apply only when no
        // fixed title was given.
        if (TextUtils.isEmpty(this.title)) {
            super.setTitle(title);
        }
    }

    protected boolean shouldLoadUrl(WebView view, String url) {
        if (url == null || url.indexOf("http") != 0) {
            return false;
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    /**
     * Subclass hook run at the end of onPageStarted; by default it shows the page's current title.
     */
    protected void onPageStarted2(WebView view, String url, Bitmap favicon) {
        setTitle(view.getTitle());
    }

    /**
     * Subclass hook for page completion; it sets the title again because the final title is
     * usually known only now.
     */
    protected void onPageFinished2(WebView view, String url) {
        setTitle(view.getTitle());
    }

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert is answered right away, so the script resumes without waiting for the
            // dialog to be dismissed.
            UiUtils.createDialogBuilder(activity)
                    .content(message)
                    .positiveText(R.string.confirm)
                    .show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            // Keeps the WebView's default handling of beforeunload prompts.
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Pressing the positive button confirms and cancelling the dialog cancels; returning
            // true tells the WebView this handler will answer the result.
            UiUtils.createDialogBuilder(activity)
                    .content(message)
                    .positiveText(R.string.confirm)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            result.confirm();
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    })
                    .show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // At 100 the bar is hidden and images are unblocked; the flag keeps repeated reports
            // of 100 from toggling the setting again.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
                if (imagesBlocked) {
                    view.getSettings().setBlockNetworkImage(false);
                    imagesBlocked = false;
                }
            }
        }
    };

    private WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load on any SSL error, as the WebView does by default.
            handler.cancel();// Android默认的处理方式,
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Loading errors are shown to the user as a toast with the WebView's description.
            showToast("Oh no! " + description);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldLoadUrl(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page blocks images and resets the bar to 0, pairing with the unblock in
            // onProgressChanged.
            view.getSettings().setBlockNetworkImage(true);
            imagesBlocked = true;
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            onPageStarted2(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onPageFinished2(view, url);
        }

    };

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                // The download URL is opened with ACTION_VIEW by whichever app handles it; a bad
                // URL or no matching app throws, and the error is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                AppLogger.error("WebActivity shouldOverrideUrlLoading(...) err|" + e.toString(), e);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The close item exists only when the "key_has_menu" extra was true.
        if (hasMenu) {
            getMenuInflater().inflate(R.menu.menu_closed, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @OptionsItem(R.id.action_close)
    void onCloseClicked() {
        // Closes the page without stepping back through WebView history.
        finish();
    }
}

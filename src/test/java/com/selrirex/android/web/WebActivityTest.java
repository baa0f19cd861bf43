/*
 * Tests the in-app web page activity with Robolectric's ShadowWebView, which fetches nothing, so
 * the tests call the activity's WebViewClient and WebChromeClient callbacks by hand. The open
 * helper builds the activity from its generated intent builder with a URL and a menu flag, plus a
 * title when one is given; the flag is true only when there is no title. show pushes a URL onto
 * the shadow history and reports the page finished. The tests cover toolbar titles, going back
 * through history, closing from the menu, and JavaScript alert and confirm dialogs.
 */
package com.selrirex.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.ui.WebActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebActivityTest {
    private static final String PAGE = "https://example.com/news/1";
    private static final String LINK = "https://example.com/news/2";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens the page the way a banner link does (UiUtils.openLink) or, with a title, the about page. */
    private static WebActivity_ open(String title) {
        // The menu is turned on only for the link case; the titled page opens without it.
        WebActivity_.WebActivityIntentBuilder intent = WebActivity_.intent(RuntimeEnvironment.getApplication())
                .extra("key_url", PAGE).extra("key_has_menu", title == null);
        if (title != null) {
            intent.extra("key_title", title);
        }
        return Robolectric.buildActivity(WebActivity_.class, intent.get()).setup().get();
    }

    /** The stand-in WebView shows a page the client was told of; its title is its address. */
    private static void show(WebView view, String url) {
        // Pushing the history entry first lets getUrl and back navigation see the page before
        // onPageFinished is reported.
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
    }

    private static String title(WebActivity_ web) {
        return ((TextView) web.findViewById(R.id.txtToolbarTitle)).getText().toString();
    }

    @Test
    public void pageTitleBackThroughHistoryAndClose() throws Exception {
        WebActivity_ web = open(null);
        WebView view = (WebView) web.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(view);
        // The activity loads the URL from its intent during setup.
        assertEquals(PAGE, page.getLastLoadedUrl());
        show(view, PAGE);
        assertEquals(PAGE, title(web));

        // a link on the page opens in the same view
        WebViewClient client = page.getWebViewClient();
        // A true return means the activity handled the link itself by loading it into the same
        // view.
        assertTrue(client.shouldOverrideUrlLoading(view, LINK));
        assertEquals(LINK, page.getLastLoadedUrl());
        show(view, LINK);
        assertEquals(LINK, title(web));

        // With two history entries, the first back press goes back in the page history instead of
        // finishing.
        web.onBackPressed();
        assertEquals(PAGE, view.getUrl());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        // Idling the main looper lets any work the back press posted run before isFinishing is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(web.isFinishing());

        WebActivity_ again = open(null);
        // The close menu item finishes the activity even while it still has history.
        shadowOf(again).clickMenuItem(R.id.action_close);
        ShadowLooper.idleMainLooper();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aGivenTitleStaysOverPageTitles() throws Exception {
        WebActivity_ web = open("关于我们");
        assertEquals("关于我们", title(web));
        show((WebView) web.findViewById(R.id.webView), PAGE);
        // A title given in the intent is not replaced when a page finishes loading.
        assertEquals("关于我们", title(web));
    }

    @Test
    public void javaScriptAlertAndConfirmAnswerWithDialogs() throws Exception {
        WebActivity_ web = open(null);
        WebView view = (WebView) web.findViewById(R.id.webView);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();

        // Each result gets a receiver that does nothing; the asserts read the result's own state
        // instead.
        JsResult alert = new JsResult(result -> { });
        assertTrue(chrome.onJsAlert(view, PAGE, "已保存", alert));
        assertEquals("已保存", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // An alert is confirmed as soon as its dialog is shown, with no button press.
        assertTrue(alert.getResult());

        JsResult confirm = new JsResult(result -> { });
        assertTrue(chrome.onJsConfirm(view, PAGE, "确定离开？", confirm));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定离开？", dialog.getContentView().getText().toString());
        // A confirm stays unanswered until the positive button is pressed.
        assertFalse(confirm.getResult());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(confirm.getResult());

        JsResult cancelled = new JsResult(result -> { });
        chrome.onJsConfirm(view, PAGE, "确定离开？", cancelled);
        // Cancelling the dialog instead of pressing a button must cancel the JsResult, so the
        // page's confirm receives a refusal.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(cancelled).wasCancelled());
    }
}

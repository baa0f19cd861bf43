/*
 * Drives a token that has stopped being valid through the error path. A second login to the same
 * account ends this device's token, and the next praise call fails. A dialog appears, and its
 * positive button logs out and opens the login screen. call subscribes a SubscriberAdapter to a
 * request and records which callback ran.
 */
package com.selrirex.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.AppTestSupport;
import com.selrirex.android.R;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.ui.HomeActivity_;
import com.selrirex.android.ui.LoginActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * How a failed call reaches the screen: a login that is no longer valid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApiErrorTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    private static AtomicReference<String> call(rx.Observable<?> request) {
        // Holds "none" after onNext, "code:msg" after onApiError, and null while neither has run.
        final AtomicReference<String> error = new AtomicReference<>();
        request.subscribe(new SubscriberAdapter<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onNext(Object o) {
                error.set("none");
            }

            @Override
            public void onApiError(int code, String msg) {
                error.set(code + ":" + msg);
            }
        });
        return error;
    }

    @Test
    public void loginUsedElsewhereShowsTheDialogThatLogsOut() throws Exception {
        HomeActivity_ home = AppTestSupport.startHome();
        AppTestSupport.login("q1");
        // the same account signs in on another device: this device's token ends
        AtomicReference<Object> other = new AtomicReference<>();
        // Only a non-null result is awaited; the second login is what makes the current session's
        // token stale.
        ApiService.getInstance().login(0, "q1", "token-q1", "qq").subscribe(other::set);
        AppTestSupport.waitUntil(() -> other.get() != null);

        AtomicReference<String> praise = call(ApiService.getInstance().praisePost(1));
        String otherLogin = home.getString(R.string.account_other_login);
        // Waits for the dialog to show the account_other_login text.
        AppTestSupport.waitUntil(() -> otherLogin.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Null means neither test callback ran, although the dialog is already up.
        assertEquals(null, praise.get());
        // The positive button clears the login state and starts LoginActivity_, as the next two
        // checks show.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(AppGlobal.getInstance().isLoggedIn());
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().equals(LoginActivity_.class.getName()));
    }
}

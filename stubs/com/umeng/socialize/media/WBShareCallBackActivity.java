// Stand-in for the unserved social SDK (com.umeng.socialize): Weibo's share callback screen.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Weibo returns here after a share; the stand-in shares nothing, so the screen just closes.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

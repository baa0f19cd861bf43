package com.selrirex.android;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 用于微博分享回调
 */
public class WBShareActivity extends WBShareCallBackActivity {
}

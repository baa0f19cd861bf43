// Stand-in for the unserved social SDK (com.umeng.socialize): the platforms it signs in to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA
}

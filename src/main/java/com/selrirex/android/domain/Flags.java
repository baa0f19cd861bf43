/*
 * Holds switches for post deletion and three login methods, plus an about-us address. It is sent
 * as a Serializable inside ConfigData. Every switch defaults to true and the address has a
 * built-in default, so a Flags that is never set enables everything.
 */
package com.selrirex.android.domain;

import java.io.Serializable;

public class Flags extends BaseResult implements Serializable {

    private boolean postDeleteFlag = true;
    private boolean qqLoginFlag = true;
    private boolean weiboLoginFlag = true;
    private boolean accountLoginFlag = true;
    private String aboutUsUrl = "www.app-home.example";

    public boolean isAccountLoginFlag() {
        return accountLoginFlag;
    }

    public void setAccountLoginFlag(boolean accountLoginFlag) {
        this.accountLoginFlag = accountLoginFlag;
    }


    public boolean isPostDeleteFlag() {
        return postDeleteFlag;
    }

    public void setPostDeleteFlag(boolean postDeleteFlag) {
        this.postDeleteFlag = postDeleteFlag;
    }

    public boolean isQqLoginFlag() {
        return qqLoginFlag;
    }

    public void setQqLoginFlag(boolean qqLoginFlag) {
        this.qqLoginFlag = qqLoginFlag;
    }

    public boolean isWeiboLoginFlag() {
        return weiboLoginFlag;
    }

    public void setWeiboLoginFlag(boolean weiboLoginFlag) {
        this.weiboLoginFlag = weiboLoginFlag;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }
}

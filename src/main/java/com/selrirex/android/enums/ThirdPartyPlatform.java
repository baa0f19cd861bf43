/*
 * Lists the third-party login platforms, each with a numeric id from getId() and a lowercase name
 * that toString() returns, such as "wechat".
 */
package com.selrirex.android.enums;

public enum ThirdPartyPlatform {
    QQ(0, "qq"), SINA(1, "sina"), WECHAT(2, "wechat");

    private int id;
    private String name;

    ThirdPartyPlatform(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}

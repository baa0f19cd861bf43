package com.selrirex.android.net;

/**
 * A failed server call as SubscriberAdapter reads it: the server's code and message, or code 1
 * with no message when no answer came. Code -1 means the login is no longer valid.
 */
public class BaseResult extends RuntimeException {
    private final int code;
    private final String msg;

    public BaseResult(int code, String msg) {
        super(code + " " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

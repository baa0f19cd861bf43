package com.selrirex.android.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of every server result: the server's code (0 for success) and message sit beside the
 * result's own fields. ApiService turns a result with another code into a net.BaseResult error.
 * Parcelable's getStability() is no field of a result, so JSON leaves it out.
 */
@JsonIgnoreProperties("stability")
public class BaseResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

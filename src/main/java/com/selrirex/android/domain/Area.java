package com.selrirex.android.domain;

import com.selrirex.android.callback.Named;

/**
 * A province or region that schools are listed under.
 */
public class Area implements Named {
    private long no;
    private String name;

    public long getNo() {
        return no;
    }

    public void setNo(long no) {
        this.no = no;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

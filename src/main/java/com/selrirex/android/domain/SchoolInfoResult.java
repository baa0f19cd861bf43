package com.selrirex.android.domain;

/**
 * The school shown on the school tab.
 */
public class SchoolInfoResult extends BaseResult {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

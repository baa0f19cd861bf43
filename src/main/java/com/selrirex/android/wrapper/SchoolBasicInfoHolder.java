/*
 * Wraps one SchoolBasicInfoResult in a final field; getInfo returns that same reference, including
 * null.
 */
package com.selrirex.android.wrapper;

import com.selrirex.android.domain.SchoolBasicInfoResult;

/**
 * RxBus event: the current school changed.
 */
public class SchoolBasicInfoHolder {
    private final SchoolBasicInfoResult info;

    public SchoolBasicInfoHolder(SchoolBasicInfoResult info) {
        this.info = info;
    }

    public SchoolBasicInfoResult getInfo() {
        return info;
    }
}

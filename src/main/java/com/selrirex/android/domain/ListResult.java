/*
 * Carries a server response whose items arrive in list, next to BaseResult's code and message.
 */
package com.selrirex.android.domain;

import java.util.List;

/**
 * One page of a list.
 */
public class ListResult<T> extends BaseResult {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}

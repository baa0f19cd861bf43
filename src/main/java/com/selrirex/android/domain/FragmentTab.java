package com.selrirex.android.domain;

import com.selrirex.android.base.BaseFragment;

/**
 * One tab of a pager: its fragment, title and icon (a drawable id, or -1 for none).
 */
public class FragmentTab {
    private final BaseFragment fragment;
    private final String title;
    private final int type;

    public FragmentTab(BaseFragment fragment, String title, int type) {
        this.fragment = fragment;
        this.title = title;
        this.type = type;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}

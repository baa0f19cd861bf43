package com.selrirex.android.domain;

import com.selrirex.android.base.BaseFragment;

/**
 * A pager tab: its fragment, title and type.
 */
public class FragmentTab {
    private BaseFragment fragment;
    private String title;
    private int type;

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

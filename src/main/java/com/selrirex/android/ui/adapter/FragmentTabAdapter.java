/*
 * Backs a fragment pager with a list of FragmentTab entries, one page per entry. Each page's
 * title, type and fragment come from the entry at that position. The list is held as passed, so
 * getCount follows its current size.
 */
package com.selrirex.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selrirex.android.base.BaseFragment;
import com.selrirex.android.domain.FragmentTab;
import com.yeung.widget.pager.BaseFragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabAdapter extends BaseFragmentPagerAdapter {

    private ArrayList<FragmentTab> tabs;

    public FragmentTabAdapter(FragmentManager fm, ArrayList<FragmentTab> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getPageFragment(int position) {
        return createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    public int getTabType(int position){
        return tabs.get(position).getType();
    }

    /**
     * Returns the fragment the tab already holds. getPageFragment, createFragment and getFragment
     * therefore all give the same instance for a position.
     */
    public BaseFragment createFragment(int position) {
        return tabs.get(position).getFragment();
    }

    public BaseFragment getFragment(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}

// Stand-in for the maker's unserved widget library (com.yeung.widget.pager): a fragment pager adapter.
package com.yeung.widget.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A FragmentPagerAdapter whose pages come from getPageFragment.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getPageFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return getPageFragment(position);
    }
}

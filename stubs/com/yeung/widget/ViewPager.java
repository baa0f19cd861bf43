// Stand-in for the maker's unserved widget library (com.yeung.widget): the support library's pager.
package com.yeung.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's ViewPager under the name the layouts use.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

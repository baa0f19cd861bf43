// Stand-in for the maker's unserved widget library (com.yeung.widget): the design library's collapsing toolbar.
package com.yeung.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The design library's CollapsingToolbarLayout under the name the layouts use.
 */
public class CollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

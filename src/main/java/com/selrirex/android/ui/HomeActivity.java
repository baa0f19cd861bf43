/*
 * Builds the three home tabs and styles each tab header. initViews puts the tab fragments into the
 * pager, and TabLayoutHelper calls bindTabView back for each header, with this activity passed as
 * the binder.
 */
package com.selrirex.android.ui;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseActivity;
import com.selrirex.android.domain.FragmentTab;
import com.selrirex.android.ui.fragment.ForumFragment_;
import com.selrirex.android.ui.fragment.MyUserInfoFragmentGenerated;
import com.selrirex.android.ui.fragment.SchoolFragmentGenerated;
import com.selrirex.android.util.TabLayoutHelper;
import com.yeung.widget.ViewPager;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Home screen: the School, Forum and Me tabs.
 */
@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity implements TabLayoutHelper.TabViewBinder {

    /**
     * Filled by HomeActivity_'s onViewChanged before it calls initViews.
     */
    @ViewById
    TabLayout tabLayout;
    @ViewById
    ViewPager viewPager;

    @Override
    public void initViews() {
        super.initViews();
        ArrayList<FragmentTab> tabs = new ArrayList<>();
        tabs.add(new FragmentTab(SchoolFragmentGenerated.builder().build(), getString(R.string.tab_school), -1));
        tabs.add(new FragmentTab(ForumFragment_.builder().build(), getString(R.string.tab_forum), -1));
        tabs.add(new FragmentTab(MyUserInfoFragmentGenerated.builder().build(), getString(R.string.tab_me), -1));
        // The offscreen limit equals the tab count, 3 here, so every tab's fragment stays alive
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(tabs.size());
        TabLayoutHelper.setupTabs(this, R.layout.layout_tab_text, tabLayout, viewPager,
                getSupportFragmentManager(), tabs, 0, this);
    }

    @Override
    public void bindTabView(int position, View view, int tabType, CharSequence title) {
        // The first tab hides its left divider and the last tab its right one, so with three tabs
        // the middle tab keeps both. With a single tab only the left one would hide, because the
        // else branch is skipped.
        if (position == 0) {
            view.findViewById(R.id.leftDivider).setVisibility(View.GONE);
        } else if (position == viewPager.getAdapter().getCount() - 1) {
            view.findViewById(R.id.rightDivider).setVisibility(View.GONE);
        }
        TabLayoutHelper.setTabColors(view, getResources().getColor(R.color.textBlackColor),
                getResources().getColor(R.color.mainColor));
        ((TextView) view.findViewById(R.id.text)).setText(title);
    }
}

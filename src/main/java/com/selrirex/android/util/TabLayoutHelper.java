/*
 * Puts custom tab views on a TabLayout linked to a ViewPager of fragment pages, and fades each
 * tab's text and icon between a normal and a selected colour. setupTabs clears the fragment back
 * stack, attaches the adapter, has populateTabs inflate one view per page and size the layout to
 * the tallest of them, then registers a single listener for both pager scrolling and tab
 * selection. Colours come from two tags on each custom tab view, which setTabColors stores.
 * Fragments are marked user-visible by a polling runnable kept in one static field.
 */
package com.selrirex.android.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatDrawableManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseActivity;
import com.selrirex.android.base.BaseFragment;
import com.selrirex.android.domain.FragmentTab;
import com.selrirex.android.ui.adapter.FragmentTabAdapter;
import com.yeung.widget.ViewPager;

import java.util.ArrayList;

public class TabLayoutHelper {

    public static void setTabColors(View view, int normalColor, int selectedColor) {
        // applyColor reads these tags from the tab's root custom view, so they must be set on that
        // root view and not on one of its children.
        view.setTag(R.id.tag_default_color, normalColor);
        view.setTag(R.id.tag_select_color, selectedColor);
    }

    public static void setupTabs(@NonNull BaseActivity activity,
                                 @LayoutRes int itemViewLayout,
                                 @NonNull TabLayout tabLayout,
                                 @NonNull ViewPager viewPager,
                                 FragmentManager fragmentManager,
                                 ArrayList<FragmentTab> tabs,
                                 int defaultIndex,
                                 TabViewBinder binder) {
        // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every back-stack entry;
        // any exception it throws is ignored so that tab setup still goes ahead.
        try {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception ex) {
            //pass
        }
        // Any tabs TabLayout builds for the pager are discarded later, because populateTabs
        // removes all tabs before adding the custom ones.
        tabLayout.setupWithViewPager(viewPager);
        FragmentTabAdapter adapter = new FragmentTabAdapter(fragmentManager, tabs);
        viewPager.setAdapter(adapter);
        // Passing false jumps straight to the default page without a smooth scroll.
        viewPager.setCurrentItem(defaultIndex, false);

        populateTabs(activity, itemViewLayout, tabLayout, adapter, defaultIndex, binder);

        // A single instance serves as both pager and tab listener, so the colorSyncEnabled flag
        // that tab events clear and pager idle sets is shared between the two roles.
        TabPageListener listener = new TabPageListener(activity, tabs, viewPager, tabLayout);
        viewPager.addOnPageChangeListener(listener);
        tabLayout.addOnTabSelectedListener(listener);
    }

    private static void populateTabs(@NonNull BaseActivity activity,
                                     @LayoutRes int itemViewLayout,
                                     @NonNull TabLayout tabLayout,
                                     @NonNull FragmentTabAdapter adapter,
                                     int currentIndex,
                                     TabViewBinder binder) {
        tabLayout.removeAllTabs();

        int count = adapter.getCount();
        int maxHeight = 0;
        for (int i = 0; i < count; i++) {
            View view = View.inflate(activity, itemViewLayout, null);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);
            // Only the default tab is selected, so the pager stays on the default page.
            tabLayout.addTab(tab, i == currentIndex);
            // tabType is used as a drawable resource id, with -1 meaning no icon; the colour
            // filter on the drawable fetched for it is cleared before the binder runs.
            if (binder != null) {
                int tabType = adapter.getTabType(i);
                if (tabType != -1) {
                    Drawable icon = AppCompatDrawableManager.get().getDrawable(activity, tabType);
                    if (icon != null) {
                        icon.setColorFilter(null);
                    }
                }
                binder.bindTabView(i, view, tabType, adapter.getPageTitle(i));
            }
            // UNSPECIFIED specs let each view report its natural height, and the tallest becomes
            // the TabLayout's height; for example, views measuring 48 px and 56 px give 56 px.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int viewHeight = view.getMeasuredHeight();
            if (viewHeight > maxHeight) {
                maxHeight = viewHeight;
            }
        }
        // Requires the TabLayout to already have layout params, such as from being inflated into a
        // parent.
        final ViewGroup.LayoutParams lp = tabLayout.getLayoutParams();
        lp.height = maxHeight;
        tabLayout.setLayoutParams(lp);

        // The default page's fragment gets the first visibility check.
        scheduleVisibilityCheck(activity, adapter.getFragment(currentIndex));
    }

    /**
     * One field for all helpers, so only the most recent check is kept; each new schedule removes
     * the previous one first.
     */
    private static Runnable pendingCheck;

    /**
     * Until the fragment's view reports visible, the runnable reposts itself through the activity
     * with a 100 ms delay; once it is visible, the fragment is marked user-visible and polling
     * stops.
     */
    private static void scheduleVisibilityCheck(final BaseActivity activity, final BaseFragment fragment) {
        activity.removeCallbacks(pendingCheck);
        pendingCheck = new Runnable() {
            @Override
            public void run() {
                if (fragment.isViewVisible()) {
                    activity.removeCallbacks(this);
                    fragment.setUserVisible(true);
                } else {
                    activity.postDelayed(this, 100);
                }
            }
        };
        activity.post(pendingCheck);
    }

    /**
     * Tab selection sets colours directly to fully selected or fully normal, while pager scrolling
     * blends adjacent tabs, but only while colorSyncEnabled is true.
     */
    private static class TabPageListener implements TabLayout.OnTabSelectedListener,
            android.support.v4.view.ViewPager.OnPageChangeListener {

        private final BaseActivity activity;
        private final ArrayList<FragmentTab> items;
        private final ViewPager viewPager;
        private final TabLayout tabLayout;

        private com.nineoldandroids.animation.ArgbEvaluator colorEvaluator = new com.nineoldandroids.animation.ArgbEvaluator();
        /**
         * Tab events turn this off and only an idle pager turns it back on, so the scroll that
         * follows a tab tap does not repaint the tabs it passes over.
         */
        private boolean colorSyncEnabled = true;

        TabPageListener(BaseActivity activity, ArrayList<FragmentTab> items, ViewPager viewPager, TabLayout tabLayout) {
            this.activity = activity;
            this.items = items;
            this.viewPager = viewPager;
            this.tabLayout = tabLayout;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab == null) {
                return;
            }
            colorSyncEnabled = false;

            int index = tab.getPosition();
            if (index != TabLayout.Tab.INVALID_POSITION) {
                // The selected fragment is polled until its view is visible, while an unselected
                // one is marked not user-visible at once if its view is visible.
                scheduleVisibilityCheck(activity, items.get(index).getFragment());
                // A fraction of 1 gives the fully selected colour, and 0 in onTabUnselected gives
                // the normal colour.
                updateTabColor(index, 1f);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab == null) {
                return;
            }
            colorSyncEnabled = false;
            int index = tab.getPosition();
            if (index != TabLayout.Tab.INVALID_POSITION) {
                BaseFragment fragment = items.get(index).getFragment();
                if (fragment.isViewVisible()) {
                    fragment.setUserVisible(false);
                }
                updateTabColor(index, 0f);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!colorSyncEnabled) {
                return;
            }
            // position is the left page and positionOffset runs from 0 up to 1; an offset of 0.25
            // paints tab 2 at 75% selected and tab 3 at 25%. For the last page, position + 1 has
            // no tab, and getTabAt returns null, which updateTabColor ignores.
            if (positionOffset > 0) {
                updateTabColor(position, 1f - positionOffset);
                updateTabColor(position + 1, positionOffset);
            } else {
                // With an offset of 0, the current tab is set fully selected and the tab before it
                // fully normal.
                updateTabColor(position, 1f - positionOffset);
                if (position - 1 >= 0) {
                    updateTabColor(position - 1, positionOffset);
                }
            }
        }

        /**
         * Colours only the direct children of a ViewGroup custom view, or the custom view itself
         * when it is not a group; deeper descendants are left alone.
         */
        private void updateTabColor(int index, float fraction) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null) {
                    if (view instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) view;
                        int count = group.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = group.getChildAt(i);
                            applyColor(view, child, fraction);
                        }
                    } else {
                        applyColor(view, view, fraction);
                    }
                }
            }
        }

        /**
         * ArgbEvaluator blends each ARGB channel; a fraction of 0.5 between 0xFF000000 and
         * 0xFFFFFFFF gives 0xFF7F7F7F. TextViews get it as text colour, and ImageViews get it as
         * an SRC_IN filter that recolours the icon's opaque pixels.
         */
        private void applyColor(View parent, View child, float fraction) {
            if (child instanceof TextView) {
                Object defaultColor = parent.getTag(R.id.tag_default_color);
                Object selectedColor = parent.getTag(R.id.tag_select_color);
                if (defaultColor != null && selectedColor != null) {
                    // The cast requires Integer tags, which setTabColors stores by boxing its int
                    // arguments.
                    int color = (Integer) colorEvaluator.evaluate(fraction, defaultColor, selectedColor);
                    ((TextView) child).setTextColor(color);
                }
            } else if (child instanceof ImageView) {
                Drawable icon = ((ImageView) child).getDrawable();
                if (icon != null) {
                    Object defaultColor = parent.getTag(R.id.tag_default_color);
                    Object selectedColor = parent.getTag(R.id.tag_select_color);
                    if (defaultColor != null && selectedColor != null) {
                        int color = (Integer) colorEvaluator.evaluate(fraction, defaultColor, selectedColor);
                        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Scroll-driven colouring resumes only once the pager is idle, which covers the whole
            // scroll that follows a tab tap.
            if (state == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE) {
                colorSyncEnabled = true;
            }
        }
    }

    /**
     * Called once per tab from populateTabs with the inflated custom view, the adapter's tab type
     * and the page title.
     */
    public interface TabViewBinder {

        void bindTabView(int position, View view, int tabType, CharSequence title);
    }
}

// Stand-in for the unserved BGABanner of the maker's widget library (com.yeung.widget.bgabanner), under the shrunk names its callers use.
package com.yeung.widget.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one image page per model, swiped or turned every few seconds, with a row of dots
 * for the current page. The adapter fills each page's ImageView; the click listener is told taps.
 */
public class BGABanner<M> extends FrameLayout {
    private static final long AUTO_PLAY_INTERVAL = 3000;

    /**
     * Fills the page view (an ImageView) for a model.
     */
    public interface a_2<M> {
        void a(BGABanner banner, View itemView, M model, int position);
    }

    /**
     * Told when a page is tapped.
     */
    public interface c_2<M> {
        void b(BGABanner banner, View itemView, M model, int position);
    }

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<M> models = new ArrayList<>();
    private a_2<M> adapter;
    private c_2<M> clickListener;
    private boolean autoPlayAble = true;
    private boolean needShowIndicatorOnOnlyOnePage = true;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) {
                // From the last page this scrolls straight back across every page to the first,
                // whereas the public BGABanner loops on to the first page as though it came next.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size());
            }
            scheduleAutoPlay();
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        int padding = dp(6);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(a_2<M> adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(c_2<M> listener) {
        this.clickListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        scheduleAutoPlay();
    }

    public void setIsNeedShowIndicatorOnOnlyOnePage(boolean show) {
        this.needShowIndicatorOnOnlyOnePage = show;
    }

    /**
     * Shows one page per model, from the first. Tips (captions) are not shown.
     */
    public void a(List<M> data, List<String> tips) {
        models.clear();
        if (data != null) {
            models.addAll(data);
        }
        indicator.removeAllViews();
        if (models.size() > 1 || needShowIndicatorOnOnlyOnePage) {
            for (int i = 0; i < models.size(); i++) {
                View dot = new View(getContext());
                GradientDrawable normal = new GradientDrawable();
                normal.setShape(GradientDrawable.OVAL);
                normal.setColor(0x80FFFFFF);
                GradientDrawable selected = new GradientDrawable();
                selected.setShape(GradientDrawable.OVAL);
                selected.setColor(Color.WHITE);
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_selected}, selected);
                states.addState(new int[0], normal);
                dot.setBackground(states);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.setMargins(dp(3), 0, dp(3), 0);
                indicator.addView(dot, params);
            }
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final M model = models.get(position);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.b(BGABanner.this, view, model, position);
                        }
                    }
                });
                container.addView(view);
                if (adapter != null) {
                    adapter.a(BGABanner.this, view, model, position);
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A pager that was off the window when its adapter came fills its pages at the next layout.
        pager.requestLayout();
        if (indicator.getChildCount() > 0) {
            indicator.getChildAt(0).setSelected(true);
        }
        scheduleAutoPlay();
    }

    private void scheduleAutoPlay() {
        removeCallbacks(autoPlay);
        if (autoPlayAble && models.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}

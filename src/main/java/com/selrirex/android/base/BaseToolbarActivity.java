/*
 * Makes the layout's toolbar the action bar, hides its built-in title and shows the activity title
 * in titleView instead. The fields are expected to be bound before initToolbar runs. A title given
 * earlier through setPendingTitle waits until then, and onTitleChanged keeps titleView current
 * afterwards.
 */
package com.selrirex.android.base;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen with the layout's toolbar as its action bar; the title shows in the toolbar's own
 * text view.
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    protected Toolbar toolbar;
    protected TextView titleView;
    protected FrameLayout contentLayout;
    protected LinearLayout rootLayout;
    /**
     * Null unless setPendingTitle ran; when set, it wins over the current title in initToolbar.
     */
    private CharSequence pendingTitle;

    /**
     * A title set before the views exist; initToolbar shows it.
     */
    public void setPendingTitle(CharSequence title) {
        pendingTitle = title;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            // Off because titleView shows the title, not the action bar's own text.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The up arrow acts like the back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (pendingTitle != null) {
            // super.setTitle leads to onTitleChanged below, which writes the text into titleView.
            super.setTitle(pendingTitle);
        } else if (titleView != null) {
            // With no pending title, the title the activity already has is copied once.
            titleView.setText(getTitle());
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Null before the views are bound, so an early title change reaches only the activity.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}

/*
 * AndroidAnnotations subclass that wires EditTextActivity's views, extras and menu. onCreate
 * registers this object for view callbacks and reads the extras before the parent's onCreate, then
 * sets the layout. Each setContentView form fires onViewChanged, which finds the views and calls
 * initToolbar. setIntent re-reads the extras, and IntentBuilder_ starts the screen for a result
 * when launched from an Activity.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrirex.android.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of EditTextActivity that reads the title and config extras and binds the
 * text field. Start it through intent(context).
 */
public final class EditTextActivity_
    extends EditTextActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ and the parent's onCreate run, so
        // listeners registered then attach to this activity's notifier; the previous notifier is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so title and config are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the notifier is restored; setContentView then reaches
        // onViewChanged through this activity's own notifier.
        setContentView(R.layout.activity_edit_text);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView form notifies, so the views are rebound whichever form is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EditTextActivity_.IntentBuilder_ intent(Context context) {
        return new EditTextActivity_.IntentBuilder_(context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves that field null; initToolbar runs only after
        // all five fields are assigned.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
        contentLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutContent));
        rootLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutRoot));
        textEdit = ((EditText) hasViews.findViewById(R.id.textEdit));
        initToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the done item is handled here and consumed; other items go to the parent.
        if (item.getItemId() == R.id.done) {
            onDoneSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or with a key absent, title and config keep their earlier values.
        if (extras_ != null) {
            if (extras_.containsKey("key_title")) {
                title = extras_.getString("key_title");
            }
            if (extras_.containsKey("key_config")) {
                config = extras_.getParcelable("key_config");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading here lets a new intent update title and config; the toolbar already set up is
        // not refreshed.
        super.setIntent(newIntent);
        readExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditTextActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, EditTextActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an Activity the result comes back to it under requestCode; from any other
            // context requestCode is dropped and a plain start is made.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}

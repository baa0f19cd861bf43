/*
 * Wires a SendPostActivity subclass into its screen. During onCreate it makes its own notifier
 * current and registers itself on it. It then creates postService, reads the board extras and
 * calls loadData, all before super.onCreate. Afterwards it restores the previous notifier and sets
 * the layout. Every setContentView override fires the notifier, so onViewChanged binds the view
 * fields and calls initToolbar after any content change. finish and the toast, notice and progress
 * methods are passed through UiThreadExecutor to run on the main thread. The nested builder starts
 * the screen from a fragment, an activity or a plain context.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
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
import com.selrirex.android.presenter.PostUploadBean;
import com.yeung.widget.MeasureGridView;
import com.yeung.widget.flowlayout.FlowLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendPostActivity_
  extends SendPostActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Owned by this instance; it only receives listeners while replaceNotifier has made it the
   * current notifier.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must come before init_, so the registration there lands on this notifier. The old
    // notifier is restored after super.onCreate, so nothing created later registers here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after init_ and super.onCreate, so the view fields are still unbound
    // while loadData runs.
    setContentView(R.layout.activity_send_post);
  }

  private void init_(Bundle savedInstanceState) {
    // Adds this activity as the listener of the notifier made current in onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    postService = PostUploadBean.create(this);
    readExtras();
    loadData();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notification comes after super, so onViewChanged finds views in the new hierarchy; the
    // same holds for the two overloads below.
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

  public static SendPostActivity_.SendPostIntentBuilder createBuilder(Context context) {
    return new SendPostActivity_.SendPostIntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // findViewById returns null for an id missing from the current layout. initToolbar runs only
    // after every field is assigned.
    toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
    titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
    contentLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutContent));
    rootLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutRoot));
    boardLayout = ((FlowLayout) hasViews.findViewById(R.id.flowBoard));
    tagLayout = ((FlowLayout) hasViews.findViewById(R.id.flowTag));
    titleInput = ((EditText) hasViews.findViewById(R.id.editTitle));
    contentInput = ((EditText) hasViews.findViewById(R.id.editContent));
    imageGrid = ((MeasureGridView) hasViews.findViewById(R.id.gridViewPic));
    scrollView = ((NestedScrollView) hasViews.findViewById(R.id.scrollView));
    initToolbar();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_send, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
      // The send item is consumed by submitPost; every other item falls through to the superclass.
      case R.id.action_send:
        submitPost();
        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  /**
   * A missing key leaves the field unchanged. Note that the boardBId extra goes into categoryId.
   */
  private void readExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("boardId")) {
        boardId = extras_.getLong("boardId");
      }
      if (extras_.containsKey("boardBId")) {
        categoryId = extras_.getLong("boardBId");
      }
    }
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // Re-reading keeps boardId and categoryId in step with a replaced intent; keys absent from the
    // new intent keep their old values.
    readExtras();
  }

  @Override
  public void finish() {
    // Same pattern for each forwarded method: empty task id, zero delay, and the superclass call
    // made from the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SendPostActivity_.super.finish();
      }

    }, 0L);
  }

  @Override
  public void showToastWithCancel(final CharSequence msg, final int length, final boolean newInstance) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SendPostActivity_.super.showToastWithCancel(msg, length, newInstance);
      }

    }, 0L);
  }

  @Override
  public void showNotice(final CharSequence text, final boolean newInstance) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SendPostActivity_.super.showNotice(text, newInstance);
      }

    }, 0L);
  }

  @Override
  public void hideProgress() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SendPostActivity_.super.hideProgress();
      }

    }, 0L);
  }

  public static class SendPostIntentBuilder
    extends ActivityIntentBuilder<SendPostActivity_.SendPostIntentBuilder>
  {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public SendPostIntentBuilder(Context context) {
      super(context, SendPostActivity_.class);
    }

    /**
     * Priority is support fragment, then platform fragment, then Activity context, then any other
     * context. Only the last path uses startActivity, so no result can come back there. Launch
     * options are passed only on JELLY_BEAN and later.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
              fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
              fragment_.startActivityForResult(intent, requestCode);
            }
          }
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
      // The returned starter is bound to the builder's context, whichever path launched the
      // intent.
      return new PostActivityStarter(context);
    }

  }

}

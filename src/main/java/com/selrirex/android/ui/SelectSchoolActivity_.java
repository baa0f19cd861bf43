/*
 * Subclass of SelectSchoolActivity that binds its views, reads its launch extras and can be
 * started through an intent builder. onCreate first swaps in this instance's notifier. It then
 * runs init_, which registers this activity as a view-change listener, calls the parent's
 * onCreate, restores the previous notifier and finally sets the layout. Each setContentView
 * overload then fires onViewChanged, which looks up the views and calls initToolbar. finish and
 * the toast and progress methods are handed to UiThreadExecutor so that they run on the main
 * thread.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.SchoolListBean;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;
import com.yeung.widget.quicksidebar.QuickSideBarTipsView;
import com.yeung.widget.quicksidebar.QuickSideBarView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectSchoolActivity_
  extends SelectSchoolActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds this activity as its listener after init_; calling notifyViewChanged on it is what
   * drives onViewChanged after every setContentView.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The notifier must be swapped in before init_, because registerOnViewChangedListener adds the
    // listener to whichever notifier is current at that moment; the old notifier is restored once
    // super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last means views are bound only after init_ and the parent's onCreate
    // have both run.
    setContentView(R.layout.activity_select_school_sort);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // This runs before any layout is set, so view fields are still unassigned here; extras are
    // read before initTitle so that it sees schoolType and areaId.
    dividerSize = getResources().getDimensionPixelOffset(R.dimen.dividerSize);
    schoolService = SchoolListBean.create(this);
    readExtras();
    initTitle();
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static SelectSchoolActivityIntentBuilder_ intentBuilder_(Context context)
  {
    return new SelectSchoolActivityIntentBuilder_(context);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Any lookup returns null if the layout lacks that id, and each cast assumes the id belongs to
    // a view of that type.
    this.toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
    this.titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
    this.contentLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutContent));
    this.rootLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutRoot));
    this.recyclerView = ((EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView));
    this.refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout));
    this.quickSideBarTips = ((QuickSideBarTipsView) hasViews.findViewById(R.id.quickSideBarTipsView));
    this.quickSideBar = ((QuickSideBarView) hasViews.findViewById(R.id.quickSideBarView));
    this.anchorView = ((RelativeLayout) hasViews.findViewById(R.id.layoutC));
    // The search listener is attached only when the current layout contains btnSearch.
    View searchButton = hasViews.findViewById(R.id.btnSearch);
    if (searchButton != null) {
      searchButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          SelectSchoolActivity_.this.onSearchClicked(view);
        }
      });
    }
    // Called only after every view field above has been assigned, so initToolbar can use them.
    initToolbar();
  }
  
  private void readExtras()
  {
    // A missing key leaves its field unchanged, and an intent with no extras changes nothing.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null)
    {
      if (extras_.containsKey("type")) {
        this.schoolType = extras_.getInt("type");
      }
      if (extras_.containsKey("areaId")) {
        this.areaId = extras_.getLong("areaId");
      }
    }
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    // Re-reading after the new intent is stored keeps schoolType and areaId in step with it.
    super.setIntent(newIntent);
    readExtras();
  }
  
  @Override
  public void finish()
  {
    // Posts the parent's finish to UiThreadExecutor with zero delay so it runs on the main thread
    // whichever thread calls it.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        SelectSchoolActivity_.super.finish();
      }
    }, 0L);
  }
  
  @Override
  public void showToastWithCancel(CharSequence message, int duration, boolean newInstance)
  {
    // Same main-thread hand-off as finish; the Runnable captures the parameters and passes them on
    // unchanged.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        SelectSchoolActivity_.super.showToastWithCancel(message, duration, newInstance);
      }
    }, 0L);
  }
  
  @Override
  public void showProgressDialog(CharSequence message, boolean cancelable)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        SelectSchoolActivity_.super.showProgressDialog(message, cancelable);
      }
    }, 0L);
  }
  
  @Override
  public void hideProgress()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        SelectSchoolActivity_.super.hideProgress();
      }
    }, 0L);
  }
  
  /**
   * Carries the intent for SelectSchoolActivity_; startForResult chooses how to launch it.
   */
  public static class SelectSchoolActivityIntentBuilder_
    extends ActivityIntentBuilder<SelectSchoolActivityIntentBuilder_>
  {
    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;
    
    public SelectSchoolActivityIntentBuilder_(Context context)
    {
      super(context, SelectSchoolActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // The launcher is chosen in this order: support fragment, then platform fragment, then an
      // Activity context through ActivityCompat, and last a plain startActivity, where requestCode
      // is dropped and no result comes back. On JELLY_BEAN and later the lastOptions bundle is
      // passed along.
      if (this.fragmentSupport_ != null)
      {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      }
      else if (this.fragment_ != null)
      {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
        } else {
          this.fragment_.startActivityForResult(this.intent, requestCode);
        }
      }
      else if ((this.context instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      }
      else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      else
      {
        this.context.startActivity(this.intent);
      }
      return new PostActivityStarter(this.context);
    }
  }
}

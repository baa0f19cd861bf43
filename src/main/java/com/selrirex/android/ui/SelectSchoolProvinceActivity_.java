/*
 * Subclass of SelectSchoolProvinceActivity that binds its views, reads the type extra and can be
 * launched from a Context or a support Fragment. onCreate swaps in this instance's notifier, runs
 * init_ so this activity registers as a listener, calls the parent's onCreate, restores the old
 * notifier and then sets the layout. Each setContentView overload fires onViewChanged, which finds
 * the views, wires the search button and calls initToolbar. finish and the toast and progress
 * calls are routed through UiThreadExecutor to the main thread.
 */
package com.selrirex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.AreaBean;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectSchoolProvinceActivity_
  extends SelectSchoolProvinceActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds this activity as its listener after init_; notifyViewChanged on it is what triggers
   * onViewChanged.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Must come before init_, because registration adds the listener to the notifier that is
    // current; the previous notifier is put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last binds views only after init_ and the parent's onCreate have
    // finished.
    setContentView(R.layout.activity_select_school);
  }
  
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    dividerSize = getResources().getDimensionPixelOffset(R.dimen.dividerSize);
    // Runs before any layout exists, so view fields are still unassigned; type is read before
    // initTitle so the title setup can use it.
    schoolService = AreaBean.create(this);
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
  
  public static SelectSchoolProvinceActivityIntentBuilder_ intentBuilder_(Context context)
  {
    return new SelectSchoolProvinceActivityIntentBuilder_(context);
  }
  
  public static SelectSchoolProvinceActivityIntentBuilder_ intentBuilder_(Fragment supportFragment)
  {
    // A builder made this way launches through the fragment, so the result arrives in that
    // fragment's onActivityResult.
    return new SelectSchoolProvinceActivityIntentBuilder_(supportFragment);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
    this.titleView = ((TextView) hasViews.findViewById(R.id.txtToolbarTitle));
    this.contentLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutContent));
    this.rootLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutRoot));
    this.recyclerView = ((EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView));
    this.refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout));
    // The listener is wired only when the layout contains btnSearch, and it forwards the click to
    // onSearchClick.
    View searchButton = hasViews.findViewById(R.id.btnSearch);
    if (searchButton != null) {
      searchButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          SelectSchoolProvinceActivity_.this.onSearchClick(view);
        }
      });
    }
    // Runs after every view field is assigned, so initToolbar can add the decoration and anchor
    // view.
    initToolbar();
  }
  
  private void readExtras()
  {
    // type changes only when the extras contain the key; otherwise it keeps its current value.
    Bundle extras_ = getIntent().getExtras();
    if ((extras_ != null) && 
      (extras_.containsKey("type"))) {
      this.type = extras_.getInt("type");
    }
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    // Re-reading after storing the new intent keeps type in step with it.
    super.setIntent(newIntent);
    readExtras();
  }
  
  @Override
  public void finish()
  {
    // Posts the parent's finish with zero delay to UiThreadExecutor so it runs on the main thread;
    // onActivityResult in the parent relies on this when it calls finish.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        SelectSchoolProvinceActivity_.super.finish();
      }
    }, 0L);
  }
  
  @Override
  public void showToastWithCancel(CharSequence message, int duration, boolean newInstance)
  {
    // Same main-thread hand-off as finish, with the arguments captured by the Runnable.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        SelectSchoolProvinceActivity_.super.showToastWithCancel(message, duration, newInstance);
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
        SelectSchoolProvinceActivity_.super.showProgressDialog(message, cancelable);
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
        SelectSchoolProvinceActivity_.super.hideProgress();
      }
    }, 0L);
  }
  
  public static class SelectSchoolProvinceActivityIntentBuilder_
    extends ActivityIntentBuilder<SelectSchoolProvinceActivityIntentBuilder_>
  {
    private android.app.Fragment fragment_;
    private Fragment fragmentSupport_;
    
    public SelectSchoolProvinceActivityIntentBuilder_(Context context)
    {
      super(context, SelectSchoolProvinceActivity_.class);
    }
    
    public SelectSchoolProvinceActivityIntentBuilder_(Fragment fragment)
    {
      // The fragment's activity serves as the context, so the fragment must be attached when the
      // builder is created.
      super(fragment.getActivity(), SelectSchoolProvinceActivity_.class);
      this.fragmentSupport_ = fragment;
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Launch order: support fragment, then platform fragment, then Activity context through
      // ActivityCompat, and last plain startActivity, which drops requestCode so no result
      // returns. On JELLY_BEAN and later the lastOptions bundle goes with the intent.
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

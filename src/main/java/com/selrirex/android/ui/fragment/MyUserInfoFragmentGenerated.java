/*
 * Concrete MyUserInfoFragment that carries out what its annotations ask for. During onCreate it
 * builds the presenter, and it inflates fragment_my_user_info when the superclass supplies no
 * view. Once the view exists, onViewChanged looks up each view field by id, binds the avatar and
 * settings clicks, and then calls initViews; onDestroyView nulls the fields again. onUserEvent is
 * posted to the main thread, and the nested builder creates instances with arguments.
 */
package com.selrirex.android.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.UserProfilePresenterFactory;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.selrirex.android.wrapper.UserDetailHolder;
import com.yeung.widget.CircleImageView;
import com.yeung.widget.NoOffsetLinearLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;
import com.yeung.widget.fancybuttons.FancyButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyUserInfoFragmentGenerated extends MyUserInfoFragment implements HasViews, OnViewChangedListener {

  private View contentView_;

  /**
   * This notifier belongs to the instance. It is installed as the current notifier only during
   * onCreate, so the registration in initInjection attaches this fragment to it, and it fires in
   * onViewCreated.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public void call(Object object) {
    super.call(object);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Injection and super.onCreate run with this fragment's notifier in place, and the previous
    // notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Searches only the inflated root, so the result is null before onCreateView and after
    // onDestroyView.
    return (contentView_ == null ? null : contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // A view from the superclass takes precedence; the layout is inflated only when that view is
    // null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_my_user_info, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Every view reference is cleared with the root. Non-view state such as userDetail, the
    // adapters and the StateLayouts is kept.
    contentView_ = null;
    avatarView = null;
    nameView = null;
    idView = null;
    schoolButton = null;
    descriptionView = null;
    titleView = null;
    collapsingToolbar = null;
    appBarLayout = null;
    coordinatorLayout = null;
    userLayout = null;
    refreshLayout = null;
    toolbar = null;
    recyclerView = null;
    parallaxView = null;
  }

  private void initInjection(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The presenter comes from UserProfilePresenterFactory with the host activity, before
    // super.onCreate runs.
    presenter = UserProfilePresenterFactory.create(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Firing the notifier here calls onViewChanged, with this fragment as the source of views.
    notifier.notifyViewChanged(this);
  }

  public static MyUserInfoFragmentBuilder builder() {
    return new MyUserInfoFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The avatar is the imgHead view, which is the same id onClick matches for the avatar tap.
    avatarView = (CircleImageView) hasViews.findViewById(R.id.imgHead);
    nameView = (TextView) hasViews.findViewById(R.id.txtName);
    idView = (TextView) hasViews.findViewById(R.id.txtId);
    schoolButton = (FancyButton) hasViews.findViewById(R.id.txtSchool);
    descriptionView = (TextView) hasViews.findViewById(R.id.txtDescription);
    titleView = (TextView) hasViews.findViewById(R.id.txtTitle);
    collapsingToolbar = (CollapsingToolbarLayout) hasViews.findViewById(R.id.collapsingToolbarLayout);
    appBarLayout = (AppBarLayout) hasViews.findViewById(R.id.appBarLayout);
    coordinatorLayout = (CoordinatorLayout) hasViews.findViewById(R.id.coordinatorLayout);
    userLayout = (NoOffsetLinearLayout) hasViews.findViewById(R.id.layoutUser);
    refreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout);
    toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
    recyclerView = (EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView);
    parallaxView = hasViews.findViewById(R.id.imgParallax);
    // The settings view is not kept in a field; it is only looked up to bind its click.
    View view_imgSetting = hasViews.findViewById(R.id.imgSetting);
    if (avatarView != null) {
      avatarView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MyUserInfoFragmentGenerated.this.onClick(view);
        }
      });
    }
    if (view_imgSetting != null) {
      view_imgSetting.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MyUserInfoFragmentGenerated.this.onClick(view);
        }
      });
    }
    // initViews runs only after all fields are assigned, because it uses appBarLayout,
    // refreshLayout, userLayout and recyclerView directly.
    initViews();
  }

  @Override
  public void onUserEvent(final UserDetailHolder userDetailHolder) {
    // The superclass body is posted with no delay, so its view changes run on the main thread even
    // when the bus event comes from another thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MyUserInfoFragmentGenerated.super.onUserEvent(userDetailHolder);
      }
    }, 0);
  }

  public static class MyUserInfoFragmentBuilder extends FragmentBuilder<MyUserInfoFragmentBuilder, MyUserInfoFragment> {

    @Override
    public MyUserInfoFragment build() {
      return buildFragment();
    }

    public MyUserInfoFragment buildFragment() {
      // The builder always creates this subclass, so the wiring above is in place, and it passes
      // the arguments it has collected to the fragment.
      MyUserInfoFragment fragment_ = new MyUserInfoFragmentGenerated();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}

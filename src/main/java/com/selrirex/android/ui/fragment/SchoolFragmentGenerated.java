/*
 * Concrete SchoolFragment whose fields are filled the same way. onCreate reads the padding
 * dimension into paddingPx and builds the presenter from SchoolDynamicBean, both before
 * super.onCreate. The view lookup assigns the collapsing toolbar, app bar, list, coordinator,
 * refresh layout and title views, and initViews runs after them. The nested builder creates this
 * subclass with the given arguments.
 */
package com.selrirex.android.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.SchoolDynamicBean;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.CollapsingToolbarLayout;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolFragmentGenerated extends SchoolFragment implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is installed only for injection and super.onCreate, then the
    // previous one is put back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    initialize(savedInstanceState);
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
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflated only when the superclass returns no view.
      contentView_ = inflater.inflate(R.layout.fragment_school, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // All six view fields are cleared together with the root, so none of them outlives the view.
    contentView_ = null;
    collapsingToolbar = null;
    appBar = null;
    recyclerView = null;
    coordinatorLayout = null;
    refreshLayout = null;
    schoolNameView = null;
  }

  private void initialize(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    paddingPx = getActivity().getResources().getDimensionPixelOffset(R.dimen.padding_20_px);
    // The presenter is built with the host activity before super.onCreate.
    presenter = SchoolDynamicBean.create(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    notifier.notifyViewChanged(this);
  }

  public static SchoolFragmentBuilder builder() {
    return new SchoolFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    collapsingToolbar = (CollapsingToolbarLayout) hasViews.findViewById(R.id.collapsingToolbarLayout);
    appBar = (AppBarLayout) hasViews.findViewById(R.id.appBarLayout);
    recyclerView = (EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView);
    coordinatorLayout = (CoordinatorLayout) hasViews.findViewById(R.id.coordinatorLayout);
    refreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout);
    // The txtTitle view is kept in schoolNameView.
    schoolNameView = (TextView) hasViews.findViewById(R.id.txtTitle);
    // initViews runs only after every view field above has been assigned.
    initViews();
  }

  public static class SchoolFragmentBuilder extends FragmentBuilder<SchoolFragmentBuilder, SchoolFragment> {

    @Override
    public SchoolFragment build() {
      return buildFragment();
    }

    public SchoolFragment buildFragment() {
      // The builder always creates this subclass, so the wiring above is present, and it sets the
      // collected arguments on the fragment.
      SchoolFragment fragment_ = new SchoolFragmentGenerated();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}

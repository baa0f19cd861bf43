/*
 * Concrete PostListFragment that carries out its annotations. In onCreate, before super.onCreate,
 * it reads the padding dimension and the key_type argument and builds the presenter. Once the view
 * exists, it looks up postListView and emptyStateView and calls initViews, and onDestroyView
 * clears both fields. Instances are made through the nested builder, which copies its arguments
 * onto the fragment.
 */
package com.selrirex.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrirex.android.R;
import com.selrirex.android.presenter.PostListPresenterInstance;
import com.yeung.widget.easyrecyclerview.EasyRecyclerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostListFragmentGenerated extends PostListFragment implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    initialize(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    return (contentView_ == null ? null : contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_post_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    postListView = null;
    emptyStateView = null;
  }

  private void initialize(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Read at creation, so listPadding is set before initViews passes it to the divider.
    listPadding = getActivity().getResources().getDimensionPixelOffset(R.dimen.padding_20_px);
    readArguments();
    // The presenter comes from PostListPresenterInstance with the host activity; initViews later
    // sets this fragment as its view.
    postService = PostListPresenterInstance.create(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    notifier.notifyViewChanged(this);
  }

  public static PostListFragmentBuilder builder() {
    return new PostListFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    postListView = (EasyRecyclerView) hasViews.findViewById(R.id.easyRecyclerView);
    // emptyStateView is the viewLoad view, which getContentView returns.
    emptyStateView = hasViews.findViewById(R.id.viewLoad);
    initViews();
  }

  private void readArguments() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey("key_type")) {
        // postType keeps its default 0 when there are no arguments or no key_type entry.
        postType = args_.getInt("key_type");
      }
    }
  }

  public static class PostListFragmentBuilder extends FragmentBuilder<PostListFragmentBuilder, PostListFragment> {

    @Override
    public PostListFragment build() {
      return buildFragment();
    }

    public PostListFragment buildFragment() {
      PostListFragment fragment_ = new PostListFragmentGenerated();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}

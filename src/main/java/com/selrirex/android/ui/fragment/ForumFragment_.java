/*
 * Subclass that binds ForumFragment's view fields and presenter for AndroidAnnotations. onCreate
 * creates the presenter and registers for view callbacks on this fragment's own notifier, and
 * onCreateView keeps the root view. onViewCreated then triggers onViewChanged, which looks up each
 * view by id, attaches the logo click and calls initViews last, so initViews sees bound fields.
 * onDestroyView clears the root and the view fields, and the nested builder creates instances
 * carrying builder arguments.
 */
package com.selrirex.android.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.presenter.SchoolPresenterInstance;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.widget.NoOffsetLinearLayout;
import com.yeung.widget.ViewPager;
import com.yeung.widget.pageview.PageIndicatorView;
import com.yeung.widget.pageview.PageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForumFragment_
        extends ForumFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside initPresenter land on
        // onViewChangedNotifier_, and the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initPresenter(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, since it searches only the kept
     * root view.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Keeps the base class's view when it supplies one; otherwise fragment_forum is inflated
     * without attaching it to container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_forum, container, false);
        }
        return contentView_;
    }

    /**
     * After the base teardown, the root and all bound views are nulled so the fragment holds no
     * destroyed views; they stay null until onViewChanged runs for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        logoImage = null;
        postCountText = null;
        memberCountText = null;
        onlineCountText = null;
        newPostsCountText = null;
        boardPageView = null;
        boardIndicator = null;
        statisticsLayout = null;
        collapsingToolbar = null;
        tabLayout = null;
        appBarLayout = null;
        viewPager = null;
        refreshLayout = null;
        toolbar = null;
        boardLayout = null;
        forumLogoLayout = null;
    }

    private void initPresenter(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter comes from SchoolPresenterInstance.create with the host activity and is
        // assigned before super.onCreate runs.
        presenter = SchoolPresenterInstance.create(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the base class has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ForumFragmentBuilder builder() {
        return new ForumFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from the ids: postCountText, for example, is bound to txtStickNum.
        // Any id the layout lacks leaves its field null.
        logoImage = ((ImageView) hasViews.findViewById(R.id.imgIcon));
        postCountText = ((TextView) hasViews.findViewById(R.id.txtStickNum));
        memberCountText = ((TextView) hasViews.findViewById(R.id.txtMemberNum));
        onlineCountText = ((TextView) hasViews.findViewById(R.id.txtOnlineNum));
        newPostsCountText = ((TextView) hasViews.findViewById(R.id.txtNewPostsNum));
        boardPageView = ((PageView) hasViews.findViewById(R.id.pageView));
        boardIndicator = ((PageIndicatorView) hasViews.findViewById(R.id.pageIndicatorView));
        statisticsLayout = ((NoOffsetLinearLayout) hasViews.findViewById(R.id.layoutStatistics));
        collapsingToolbar = ((CollapsingToolbarLayout) hasViews.findViewById(R.id.collapsingToolbarLayout));
        tabLayout = ((TabLayout) hasViews.findViewById(R.id.tabLayout));
        appBarLayout = ((AppBarLayout) hasViews.findViewById(R.id.appBarLayout));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        refreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        boardLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutBoard));
        forumLogoLayout = ((LinearLayout) hasViews.findViewById(R.id.layoutForumLogo));
        // A tap on the logo (imgIcon) opens the school picker through selectSchool.
        if (logoImage != null) {
            logoImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectSchool();
                }
            });
        }
        // Runs last because initViews dereferences the fields bound above.
        initViews();
    }

    /**
     * create returns a new ForumFragment_ carrying the builder's args, and build simply delegates
     * to it.
     */
    public static class ForumFragmentBuilder
            extends FragmentBuilder<ForumFragmentBuilder, ForumFragment>
    {


        @Override
        public ForumFragment build() {
            return create();
        }

        public ForumFragment create() {
            ForumFragment_ fragment_ = new ForumFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}

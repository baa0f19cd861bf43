/*
 * Binds post summaries into list rows: the author's head, name, school and sex icon from the user
 * cache, then the post's title, content, relative time, reply and praise counts, an image grid and
 * tags. bindItem sends row and reply-button taps to the post detail screen, then hands off to the
 * static bindPost, which other screens can also call with their own fragment and line limit.
 * Praising updates the post object and the button at once, sends the request, and reverts both on
 * an API error. The optional fragment only decides whether Glide loads are tied to that fragment
 * or to the context.
 */
package com.selrirex.android.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.Image;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.domain.UserBasicInfo;
import com.selrirex.android.enums.Gender;
import com.selrirex.android.net.ApiService;
import com.selrirex.android.net.SubscriberAdapter;
import com.selrirex.android.ui.LoginActivity_;
import com.selrirex.android.ui.PostInfoActivity_;
import com.selrirex.android.ui.UserInfoActivity_;
import com.selrirex.android.util.DateUtil;
import com.selrirex.android.util.GlideUtils;
import com.selrirex.android.util.ToastUtil;
import com.selrirex.android.util.UiUtils;
import com.selrirex.android.util.UserInfoCache;
import com.yeung.util.StringUtil;
import com.yeung.util.SystemUtil;
import com.yeung.widget.fancybuttons.FancyButton;
import com.yeung.widget.recycler.ItemViewHolder;

import java.util.List;

public class PostListAdapter extends BaseListAdapter<PostBasicInfoResult> {
    /**
     * May be null when the no-argument constructor is used; bindPost then loads images through the
     * context.
     */
    private Fragment fragment;

    public PostListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public PostListAdapter() {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_post;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, final PostBasicInfoResult post) {
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostInfoActivity_.intentBuilder(context).extra("postId", post.getId()).start();
            }
        });
        FancyButton btnReply = (FancyButton) holder.getView(R.id.btnReply);
        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same target as a row tap, with showEdit set to true added to the extras.
                PostInfoActivity_.intentBuilder(context).extra("showEdit", true).extra("postId", post.getId()).start();
            }
        });
        // The list always caps content at three lines; other callers of bindPost choose their own
        // maxLines.
        bindPost(context, fragment, holder, post, 3);
    }

    /**
     * Sets every view of a post row in both branches, because a holder can be bound again for a
     * different post. The holder's layout must hold every id used below. post.getImages() must not
     * be null, since its size is read without a check.
     */
    public static void bindPost(final Context context, Fragment fragment, ItemViewHolder holder, final PostBasicInfoResult post, int maxLines) {
        ImageView imgHead = (ImageView) holder.getView(R.id.imgHead);
        // The author comes only from the local cache; a null result takes the unknown-user branch.
        final UserBasicInfo user = UserInfoCache.getUserInfo(post.getUid());
        if (user != null) {
            // With a fragment, Glide ties the request to that fragment's lifecycle; otherwise it
            // ties it to the context.
            if (fragment != null) {
                GlideUtils.loadHead(fragment, user.getHeadImg().getImgSmallUrl()).dontAnimate().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imgHead));
            } else {
                GlideUtils.loadHead(context, user.getHeadImg().getImgSmallUrl()).dontAnimate().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imgHead));
            }
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.createIntentBuilder(context)
                            .extra("key_uid", user.getUid())
                            .start();
                }
            };
            holder.setOnClickListener(R.id.txtName, onClickListener);
            holder.setOnClickListener(R.id.imgHead, onClickListener);

            holder.setText(R.id.txtName, user.getNickName());
            SchoolBasicInfoResult school = user.getSchoolInfo();
            holder.setText(R.id.txtSchoolName, school != null && !StringUtil.isEmpty(school.getName()) ? school.getName() : context.getString(R.string.un_know_school));
            UiUtils.setSexIcon((TextView) holder.getView(R.id.txtName), Gender.fromValue(user.getSex()));
        } else {
            // The load into imgHead still runs, so a request still pending on this reused view for
            // the previous author's head is replaced.
            if (fragment != null) {
                GlideUtils.loadHead(fragment, "").dontAnimate().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imgHead));
            } else {
                GlideUtils.loadHead(context, "").dontAnimate().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imgHead));
            }

            // Clearing the listeners stops a reused row from opening the previous author's screen.
            holder.setOnClickListener(R.id.txtName, null);
            holder.setOnClickListener(R.id.imgHead, null);
            holder.setText(R.id.txtName, R.string.un_know_user);
            holder.setText(R.id.txtSchoolName, R.string.un_know_school);
            UiUtils.setSexIcon((TextView) holder.getView(R.id.txtName), Gender.ALL);
        }

        TextView txtContent = (TextView) holder.getView(R.id.txtContent);
        // Set on every bind, since a reused view keeps the limit of its last caller.
        txtContent.setMaxLines(maxLines);

        UiUtils.setPostTitle((TextView) holder.getView(R.id.txtTitle), post);
        holder.setText(R.id.txtContent, post.getContent(), true);
        // The time is relative to the moment of binding, so it only changes when the row is bound
        // again.
        holder.setText(R.id.txtTime, DateUtil.formatRelativeTime(context, System.currentTimeMillis(), post.getCreateTime()));
        FancyButton btnReply = (FancyButton) holder.getView(R.id.btnReply);
        btnReply.setText(String.valueOf(post.getCommentCount()));

        final FancyButton btnPraise = (FancyButton) holder.getView(R.id.btnPraise);
        if (post.isPraise()) {
            int pressedColor = context.getResources().getColor(R.color.mainColor);
            btnPraise.setBorderColor(pressedColor);
            btnPraise.setTextColor(pressedColor);
            btnPraise.setIconResource(R.mipmap.ic_praise_pressed);
        } else {
            int normalColor = context.getResources().getColor(R.color.darkGrayColor);
            btnPraise.setBorderColor(normalColor);
            btnPraise.setTextColor(normalColor);
            btnPraise.setIconResource(R.mipmap.ic_praise_normal);
        }
        btnPraise.setText(String.valueOf(post.getPraiseCount()));
        // The post the button shows now, so a late failure leaves a reused button alone.
        btnPraise.setTag(R.id.btnPraise, post);
        btnPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: a logged-out user goes to login with key_action 0, an
                // already praised post does nothing (there is no unpraise), and no network shows a
                // toast. Nothing changes until all three pass.
                if (!AppGlobal.getInstance().isLoggedIn()) {
                    LoginActivity_.intentBuilder(context).extra("key_action", 0).start();
                    return;
                }
                if (post.isPraise()) {
                    return;
                }
                if (!SystemUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context, context.getString(R.string.network_err));
                    return;
                }
                // 先更新界面，请求失败时再还原
                post.setPraise(true);
                // The post object changes, not only the button, so a later bind of this post shows
                // the new count; for example 5 becomes 6 here.
                post.setPraiseCount(post.getPraiseCount() + 1);
                int pressedColor = context.getResources().getColor(R.color.mainColor);
                btnPraise.setBorderColor(pressedColor);
                btnPraise.setTextColor(pressedColor);
                btnPraise.setText(String.valueOf(post.getPraiseCount()));
                btnPraise.setIconResource(R.mipmap.ic_praise_pressed);
                // The request is sent after the view update; onNext is empty because success keeps
                // the state set above.
                ApiService.getInstance().praisePost(post.getId())
                        .subscribe(new SubscriberAdapter<Object>(context) {
                            @Override
                            public void onNext(Object o) {
                            }

                            @Override
                            public void onApiError(int code, String errMsg) {
                                // The post always reverts, 6 back to 5 in the example above, even
                                // when the button now shows another post, so a later bind of this
                                // post shows the restored count.
                                post.setPraise(false);
                                post.setPraiseCount(post.getPraiseCount() - 1);
                                // The tag is compared by identity: if the button was rebound to
                                // post B before the error arrived, the tag is B and B's look is
                                // left untouched.
                                if (btnPraise.getTag(R.id.btnPraise) == post) {
                                    int normalColor = context.getResources().getColor(R.color.darkGrayColor);
                                    btnPraise.setBorderColor(normalColor);
                                    btnPraise.setTextColor(normalColor);
                                    btnPraise.setText(String.valueOf(post.getPraiseCount()));
                                    btnPraise.setIconResource(R.mipmap.ic_praise_normal);
                                }
                            }
                        });
            }
        });

        // The image count decides the layout: none hides the whole block, one to three show only
        // the grid, and four or more also show txtPicNum, for example pic_num formatted with 5 for
        // five images.
        List<Image> images = post.getImages();
        int size = images.size();
        if (size > 0) {
            holder.setVisible(R.id.layoutGridViewPic, true);
            if (size > 3) {
                holder.setText(R.id.txtPicNum, context.getString(R.string.pic_num, size));
                holder.setVisible(R.id.txtPicNum, true);
            } else {
                holder.setVisible(R.id.txtPicNum, false);
            }
            GridView gridViewPic = (GridView) holder.getView(R.id.gridViewPic);
            // The list's toString is the key. When it equals the grid's tag from the last bind,
            // the grid is kept as it is; otherwise the tag is stored and the grid is rebuilt.
            String tag = images.toString();
            // 图片未变化时不重新加载
            if (!tag.equals(gridViewPic.getTag())) {
                gridViewPic.setTag(tag);
                UiUtils.setupImageGrid(context, fragment, gridViewPic, holder.getItemView(), images, 3);
            }
        } else {
            holder.setVisible(R.id.layoutGridViewPic, false);
        }
        UiUtils.setupTags((LinearLayout) holder.getView(R.id.layoutTags), post);
    }

}

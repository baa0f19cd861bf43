/*
 * Binds comment rows, each showing an author, text, time, images and a preview of replies.
 * bindItem makes the whole row open the comment's detail screen and hands author, content, time
 * and images to bindCommentInfo. It then fills or hides the reply block. bindCommentInfo is
 * static, so it works on any ItemViewHolder whose layout has the same view ids. It looks the
 * author up by uid in UserInfoCache and shows placeholder text when there is no entry.
 */
package com.selrirex.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.CommentDetailInfoResult;
import com.selrirex.android.domain.CommentInfoResult;
import com.selrirex.android.domain.Image;
import com.selrirex.android.domain.ReplyInfoResult;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.domain.UserBasicInfo;
import com.selrirex.android.enums.Gender;
import com.selrirex.android.ui.CommentInfoActivity_;
import com.selrirex.android.ui.UserInfoActivity_;
import com.selrirex.android.util.DateUtil;
import com.selrirex.android.util.GlideUtils;
import com.selrirex.android.util.UiUtils;
import com.selrirex.android.util.UserInfoCache;
import com.yeung.util.StringUtil;
import com.yeung.widget.recycler.ItemViewHolder;

import java.util.List;

public class CommentDetailAdapter extends BaseListAdapter<CommentDetailInfoResult> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_comment;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, final CommentDetailInfoResult item) {
        // The row and the txtMore link share this one listener, so both open the same comment by
        // its id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentInfoActivity_.createBuilder(context).extra("commentId", item.getId()).start();
            }
        };
        holder.getView().setOnClickListener(onClickListener);
        // 用户信息
        bindCommentInfo(context, holder, item, 5);
        // 回复
        List<ReplyInfoResult> replyInfos = item.getReplyInfos();
        // txtReply is hidden on every bind, and this adapter never shows it.
        holder.setVisible(R.id.txtReply, false);
        // Rows are recycled, so both branches set layoutReply's visibility. A null or empty reply
        // list hides the whole block.
        if (replyInfos != null && !replyInfos.isEmpty()) {
            holder.setVisible(R.id.layoutReply, true);
            ListView replyList = (ListView) holder.findView(R.id.listReply);
            // A new ReplyListAdapter is made on each bind, so the nested list shows this item's
            // replies and never those of the recycled row.
            ReplyListAdapter adapter = new ReplyListAdapter(context, replyInfos);
            replyList.setAdapter(adapter);
            holder.setOnClickListener(R.id.txtMore, onClickListener);
        } else {
            holder.setVisible(R.id.layoutReply, false);
        }
    }


    /**
     * Fills the shared comment views of holder from info. maxLines caps the content text, and
     * bindItem passes 5. info.getImages() is read without a null check, so callers must pass a
     * list, which may be empty.
     */
    public static void bindCommentInfo(final Context context, ItemViewHolder holder, CommentInfoResult info, int maxLines) {
        ImageView imgHead = (ImageView) holder.findView(R.id.imgHead);
        // id转换
        final UserBasicInfo userInfo = UserInfoCache.getUserInfo(info.getUid());
        // Known author: the name and the avatar both open the user's profile. The school falls
        // back to un_know_school when it is null or its name is blank.
        if (userInfo != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity_.createIntentBuilder(context).extra("key_uid", userInfo.getUid()).start();
                }
            };
            // 用户信息
            holder.setOnClickListener(R.id.txtName, onClickListener);
            holder.setOnClickListener(R.id.imgHead, onClickListener);
            // 头像
            String headUrl = userInfo.getHeadImg().getImgSmallUrl();
            GlideUtils.loadHead(context, headUrl).dontAnimate().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imgHead));
            // 姓名
            holder.setText(R.id.txtName, userInfo.getNickName());
            // 学校
            SchoolBasicInfoResult school = userInfo.getSchoolInfo();
            String schoolName;
            if (school == null || StringUtil.isEmpty(school.getName())) {
                schoolName = context.getString(R.string.un_know_school);
            } else {
                schoolName = school.getName();
            }
            holder.setText(R.id.txtSchoolName, schoolName);
            UiUtils.setSexIcon((TextView) holder.findView(R.id.txtName), Gender.fromValue(userInfo.getSex()));
        } else {
            // Unknown author: click listeners left over from a recycled row are cleared, and the
            // head is loaded with an empty URL. Placeholder name and school strings are shown.
            GlideUtils.loadHead(context, "").dontAnimate().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imgHead));
            // 姓名
            holder.setOnClickListener(R.id.txtName, null);
            holder.setOnClickListener(R.id.imgHead, null);
            holder.setTextRes(R.id.txtName, R.string.un_know_user);
            holder.setTextRes(R.id.txtSchoolName, R.string.un_know_school);
            UiUtils.setSexIcon((TextView) holder.findView(R.id.txtName), Gender.ALL);
        }

        // 内容
        TextView txtContent = (TextView) holder.findView(R.id.txtContent);
        // maxLines is set on every bind, so a recycled row never keeps another caller's limit.
        txtContent.setMaxLines(maxLines);
        holder.setText(R.id.txtContent, info.getContent(), true);
        // 发布时间
        holder.setText(R.id.txtTime, DateUtil.formatRelativeTime(context, System.currentTimeMillis(), info.getCreateTime()));
        // 图片
        List<Image> imgList = info.getImages();
        // Example: 5 images show the grid plus txtPicNum, built from pic_num with 5. 2 images show
        // the grid only. 0 images hide layoutGridViewPic.
        int picNum = imgList.size();
        if (picNum > 0) {
            holder.setVisible(R.id.layoutGridViewPic, true);
            if (picNum > 3) {
                holder.setText(R.id.txtPicNum, context.getString(R.string.pic_num, picNum));
                holder.setVisible(R.id.txtPicNum, true);
            } else {
                holder.setVisible(R.id.txtPicNum, false);
            }
            GridView gvImage = (GridView) holder.findView(R.id.gridViewPic);
            // The list's string form is kept as the grid's tag, so an unchanged image list skips
            // rebuilding the grid and reloading its images.
            String tag = imgList.toString();
            // 图片未变化时不重新加载
            if (!tag.equals(gvImage.getTag())) {
                gvImage.setTag(tag);
                UiUtils.setupImageGrid(context, null, gvImage, holder.getView(), imgList, 3);
            }
        } else {
            holder.setVisible(R.id.layoutGridViewPic, false);
        }
    }
}

/*
 * Static helpers shared by screens. They build paging and multipart request parameters, and fill
 * text views: visibility, gender icon, reply text with clickable names and links, post titles with
 * colored labels, and tag rows. They also wire pull-to-refresh and load-more on a list adapter,
 * set up image grids that forward touches and open a gallery, and route type codes to activities.
 * The one shared state is shownLoginActivities, which showOtherLoginDialog fills so that each
 * activity shows the re-login dialog once until the user confirms it.
 */
package com.selrirex.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.callback.TimeListener;
import com.selrirex.android.db.SchoolBasicInfo;
import com.selrirex.android.db.SchoolBasicInfoDao;
import com.selrirex.android.domain.BannerResult;
import com.selrirex.android.domain.ConfigData;
import com.selrirex.android.domain.Image;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.domain.PostTagInfoResult;
import com.selrirex.android.domain.ReplySource;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.domain.SchoolDynamicResult;
import com.selrirex.android.domain.SchoolNoticeResult;
import com.selrirex.android.domain.UserBasicInfo;
import com.selrirex.android.enums.Gender;
import com.selrirex.android.global.AppGlobal;
import com.selrirex.android.contract.BaseView;
import com.selrirex.android.ui.CommentInfoActivity_;
import com.selrirex.android.ui.LoginActivity_;
import com.selrirex.android.ui.PostInfoActivity_;
import com.selrirex.android.ui.UserInfoActivity_;
import com.selrirex.android.ui.WebActivity_;
import com.selrirex.android.ui.adapter.ImageGridAdapter;
import com.selrirex.android.ui.widget.SwipeRefreshLayout;
import com.yeung.util.StringUtil;
import com.yeung.widget.adapter.LoadMoreAdapter;
import com.yeung.widget.span.ClickableColorSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * UI 操作工具类
 */
public class UiUtils {

    /**
     * Uses the same page size of 15 that setupRefresh gives the adapter.
     */
    public static Map<String, Object> buildPageParams(long currPage) {
        return buildPageParams(currPage, 15);
    }

    /**
     * The long arguments are autoboxed, so the map holds Long values, e.g. {page=2, limit=15}.
     */
    public static Map<String, Object> buildPageParams(long currPage, long limit) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", currPage);
        params.put("limit", limit);
        return params;
    }

    public static void setTextOrHide(TextView textV, CharSequence text) {
        // GONE rather than INVISIBLE removes the view from layout when there is nothing to show;
        // text is set only when visible, so a hidden view keeps its old text.
        if (StringUtil.isEmpty(text)) {
            textV.setVisibility(View.GONE);
        } else {
            textV.setVisibility(View.VISIBLE);
            textV.setText(text);
        }
    }

    /**
     * 设置性别图标
     */
    public static void setSexIcon(TextView resultV, Gender sex) {
        // A null sex throws NullPointerException from the switch. ALL clears the compound
        // drawables, so a reused view loses its old icon; icons go in the right-hand slot.
        switch (sex) {
            case WOMEN: {
                resultV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sex_wom, 0);
                break;
            }
            case MAN: {
                resultV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sex_men, 0);
                break;
            }
            default: {
                resultV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            }
        }
    }

    /**
     * Pull-to-refresh resets the adapter's load-more state and asks the listener for 0, and
     * reaching the end asks for adapter.getParentId(). The refresh callback dereferences adapter,
     * so a non-null refreshLayout needs a non-null adapter.
     */
    public static void setupRefresh(SwipeRefreshLayout refreshLayout,
            final BaseListAdapter adapter,
            final TimeListener listener) {
        // 下拉刷新
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    adapter.resetLoadMore();
                    if (listener != null) {
                        listener.onTime(0);
                    }
                }
            });
        }

        // 上拉加载更多
        if (adapter != null) {
            int limit = 15;
            adapter.setPageSize(limit);
            adapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (listener != null) {
                        listener.onTime(adapter.getParentId());
                    }
                }
            });
        }
    }

    /**
     * Builds one spannable line with UserInfoCache names, falling back to the numeric id when a
     * user is not cached. A reply reads as sender, reply word, target name with a full-width
     * colon, then content; a direct comment reads as sender with colon, then content. Each name
     * span opens UserInfoActivity_ for that user.
     */
    public static void bindReplyText(TextView textV, final int color, final long userId, final long toUserId,
            String content) {
        final Context context = textV.getContext();
        Resources res = textV.getResources();
        UserBasicInfo userInfo = UserInfoCache.getUserInfo(userId);
        SpannableString tip;
        String userName = userInfo == null ? ("" + userId) : userInfo.getNickName();
        // Only a positive toUserId counts as a reply; 0 or a negative id renders a direct comment.
        if (toUserId > 0) {
            // 回复
            UserBasicInfo toUserInfo = UserInfoCache.getUserInfo(toUserId);
            String replyToUserName = (toUserInfo == null ? ("" + toUserId) : toUserInfo.getNickName()) + "：";
            String header = userName + res.getString(R.string.reply);
            String tipContent = header + replyToUserName;
            String text = tipContent + content;
            tip = new SpannableString(text);

            // 可点击的用户名
            tip.setSpan(new ClickableColorSpan(color) {

                @Override
                public void onClick(View widget) {
                    UserInfoActivity_.createIntentBuilder(context).extra("key_uid", userId).start();

                }
            }, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // This span runs from header.length() to tipContent.length(), covering the target name
            // and its colon: sender "Ann" with a two-character reply word gives header length 5,
            // so target "Bo：" spans 5 to 8.
            tip.setSpan(new ClickableColorSpan(color) {

                @Override
                public void onClick(View widget) {
                    UserInfoActivity_.createIntentBuilder(context).extra("key_uid", toUserId).start();

                }
            }, header.length(), tipContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // 直接评论
            String userNameTag = userName + "：";
            String text = userNameTag + content;
            // Here the span covers the name and its colon, from 0 to userNameTag.length().
            tip = new SpannableString(text);

            // 可点击的用户名
            tip.setSpan(new ClickableColorSpan(color) {

                @Override
                public void onClick(View widget) {
                    UserInfoActivity_.createIntentBuilder(context).extra("key_uid", userId).start();
                }
            }, 0, userNameTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 让网址可以点击
        Linkify.addLinks(tip, Linkify.WEB_URLS);
        // Without LinkMovementMethod the TextView does not route taps to the name spans or to the
        // URL spans Linkify just added.
        textV.setMovementMethod(LinkMovementMethod.getInstance());
        textV.setText(tip);
    }

    /**
     * 分发触摸事件
     */
    private static void dispatchTouchToView(View oldTarget, MotionEvent event, View newTarget) {
        // Moves the event from oldTarget's coordinate space into newTarget's using their screen
        // positions. With the old view at (100, 200), the new one at (40, 50) and a touch at (10,
        // 10), the event becomes (70, 160). The event object itself is changed, so the caller's
        // event keeps the new coordinates.
        float x = event.getX();
        float y = event.getY();

        int[] oldLocation = new int[2];
        oldTarget.getLocationOnScreen(oldLocation);
        int[] newLocation = new int[2];
        newTarget.getLocationOnScreen(newLocation);

        float newX = x + (oldLocation[0] - newLocation[0]);
        float newY = y + (oldLocation[1] - newLocation[1]);
        event.setLocation(newX, newY);

        newTarget.onTouchEvent(event);
    }

    /**
     * Rebuilds the row only when the post's tag string differs from the one stored as the layout's
     * view tag, so a reused row showing the same post keeps its views. The board chip always comes
     * first. Each comma-separated id found in the config's tag map then adds a chip with its
     * summary; unknown ids are skipped, and without config data only the board chip appears.
     */
    public static void setupTags(LinearLayout tagsL, PostBasicInfoResult info) {
        String tag = info.getTag();
        // A null view tag becomes the text "null" here; the post's tag itself must be non-null.
        if (!tag.equals("" + tagsL.getTag())) {
            tagsL.setTag(tag);
            tagsL.removeAllViews();

            Context context = tagsL.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            TextView boardTagV = (TextView) inflater.inflate(R.layout.item_tag, null);
            boardTagV.setText(info.getBoardName());
            boardTagV.setSelected(true);
            tagsL.addView(boardTagV);

            ConfigData configData = AppGlobal.getInstance().getConfigData();
            if (configData != null) {
                // For "3,7" with only id 3 in the map, the row shows the board chip plus one tag
                // chip.
                String[] tagIds = tag.split(",");
                Map<String, PostTagInfoResult> tagMap = configData.getPostTagInfoResultMap();

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only tag chips get this left margin; the board chip uses default layout params.
                lp.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.padding_10_px);

                for (String tagId : tagIds) {
                    PostTagInfoResult tagInfo = tagMap.get(tagId);
                    if (tagInfo != null) {
                        TextView tagV = (TextView) inflater.inflate(R.layout.item_tag, null);
                        tagV.setText(tagInfo.getSummary());
                        tagV.setSelected(true);
                        tagsL.addView(tagV, lp);
                    }
                }
            }
        }
    }

    /**
     * The grid shows at most columns images, so 5 images in 3 columns shows the first 3. A click
     * still opens the gallery over the full list; because the shown list is a prefix, a grid
     * position indexes the full list too.
     */
    public static ImageGridAdapter setupImageGrid(final Context context, Fragment fragment, GridView imageGv,
            final View touchTarget, final List<Image> images, int columns) {
        // 根据列数只显示前几张图片
        List<Image> viewImages = images.size() > columns ? images.subList(0, columns) : images;
        ImageGridAdapter adapter = new ImageGridAdapter(context, viewImages);
        adapter.setFragment(fragment);
        imageGv.setAdapter(adapter);

        // 避免 ImageView 抢先消耗 touch 事件
        adapter.setTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true after forwarding hands every touch on an image to touchTarget, in
                // touchTarget's own coordinates.
                dispatchTouchToView(v, event, touchTarget);
                return true;
            }
        });
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // One library object is created per image of the full list with that image's
                // getImgBigUrl() passed in; the list and the clicked position then go to the
                // library's call chain.
                List<cn.finalteam.rxgalleryfinal.b.b_2> imageRadioResultList = new ArrayList<>();
                for (Image image : images) {
                    cn.finalteam.rxgalleryfinal.b.b_2 media = new cn.finalteam.rxgalleryfinal.b.b_2();
                    media.b(image.getImgBigUrl());
                    imageRadioResultList.add(media);
                }

                cn.finalteam.rxgalleryfinal.c_2.a(context)
                        .a(imageRadioResultList)
                        .b(position)
                        .b();
            }
        });

        return adapter;
    }

    public static MaterialDialog.Builder createDialogBuilder(Context context) {
        return new MaterialDialog.Builder(context);
    }

    public static void openReplySource(Context context, ReplySource source) {
        // Type 0 opens the post and types 1 and 2 open the comment page, each with sourceId as the
        // id and replyId as "eq"; any other type does nothing.
        switch (source.getType()) {
        // 帖子
        case 0: {
            PostInfoActivity_.intentBuilder(context)
                    .extra("postId", source.getSourceId())
                    .extra("eq", source.getReplyId())
                    .start();
            break;
        }
        // 评论
        case 1:
        case 2: {
            CommentInfoActivity_.createBuilder(context)
                    .extra("commentId", source.getSourceId())
                    .extra("eq", source.getReplyId())
                    .start();
            break;
        }
        }
    }

    /**
     * Activities that have already shown the re-login dialog; entries are removed all at once when
     * the user confirms it.
     */
    private static final Set<Object> shownLoginActivities = new HashSet<>();

    public static boolean isLoginDialogShown(Activity activity) {
        return shownLoginActivities.contains(activity);
    }

    /**
     * Called from SubscriberAdapter on code -1, so when several requests fail together only the
     * first shows the dialog for the current activity. The dialog can't be dismissed by back or
     * outside taps, so its button is the only way out. The button clears the set, logs out through
     * AppGlobal and starts the login screen.
     */
    public static void showOtherLoginDialog() {
        // 避免多次提示登录弹窗，已经提示过用户更换了设备
        final Activity activity = AppGlobal.getInstance().getCurrentActivity();
        if (activity != null && !isLoginDialogShown(activity)) {
            if (activity instanceof BaseView) {
                ((BaseView) activity).hideProgress();
            }

            shownLoginActivities.add(activity);
            createDialogBuilder(activity)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .content(R.string.account_other_login)
                    .positiveText(R.string.i_know)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            shownLoginActivities.clear();
                            AppGlobal.getInstance().logout(false);
                            LoginActivity_.intentBuilder(activity).start();
                        }
                    })
                    .show();
        }
    }

    public static void openBanner(Context context, BannerResult info) {
        openLink(context, info.getType(), info.getContent());
    }

    public static void openNotice(Context context, SchoolNoticeResult info) {
        openLink(context, info.getType(), info.getExprInfo());
    }

    public static void openDynamic(Context context, SchoolDynamicResult info) {
        openLink(context, info.getType(), info.getExprInfo());
    }

    /**
     * Type 1 opens exprInfo in WebActivity_ with its menu enabled. For type 2, "123" becomes
     * postId 123 and a non-numeric value is ignored; other types do nothing. openBanner,
     * openNotice and openDynamic all route through here.
     */
    public static void openLink(Context context, int type, String exprInfo) {
        switch (type) {
        // 1为自定义链接
        case 1: {
            WebActivity_.intent(context)
                    .extra("key_url", exprInfo)
                    .extra("key_has_menu", true)
                    .start();
            break;
        }
        // 2为启动应用内帖子：exprInfo为帖子id.
        case 2: {
            if (StringUtil.isNumeric(exprInfo)) {
                long postId = Long.parseLong(exprInfo);
                PostInfoActivity_.intentBuilder(context).extra("postId", postId).start();
            }
            break;
        }
        }

    }

    /**
     * Adds one part per file, all under the same field name, with the file's name as filename and
     * declared as image/png whatever the file's format. OkHttp's build() throws
     * IllegalStateException when no part was added, so files must not be empty.
     */
    public static MultipartBody buildMultipartBody(String paramName, List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (File file : files) {
            MediaType mediaType = MediaType.parse("image/png");
            RequestBody body = RequestBody.create(mediaType, file);
            builder.addFormDataPart(paramName, file.getName(), body);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    public static MultipartBody buildMultipartBody(String paramName, File... files) {
        List<File> fileList = Arrays.asList(files);
        return buildMultipartBody(paramName, fileList);
    }

    /**
     * Copies id, name and parent fields; a null input gives null.
     */
    public static SchoolBasicInfoResult toSchoolInfo(SchoolBasicInfo schoolInfo) {
        SchoolBasicInfoResult result = null;
        if (schoolInfo != null) {
            result = new SchoolBasicInfoResult();
            result.setId(schoolInfo.getId());
            result.setName(schoolInfo.getName());
            result.setParentId(schoolInfo.getParentId());
            result.setParentName(schoolInfo.getParentName());
        }
        return result;
    }

    /**
     * Returns the built entity with createTime set to now, but stores it only when no config is
     * loaded or its id differs from the config's default school. A null info returns null and
     * writes nothing.
     */
    public static SchoolBasicInfo saveSchoolInfo(SchoolBasicInfoDao dao, SchoolBasicInfoResult info) {
        SchoolBasicInfo schoolInfo = null;
        if (info != null) {
            schoolInfo = new SchoolBasicInfo();
            schoolInfo.setId(info.getId());
            schoolInfo.setName(info.getName());
            schoolInfo.setParentId(info.getParentId());
            schoolInfo.setParentName(info.getParentName());
            schoolInfo.setCreateTime(Calendar.getInstance().getTime());

            ConfigData configData = AppGlobal.getInstance().getConfigData();
            // 避免默认学校存在表中
            if (configData == null || configData.getDefaultSchoolInfo().getId() != info.getId()) {
                dao.insertOrReplace(schoolInfo);
            }
        }

        return schoolInfo;
    }

    /**
     * Prefixes optional top and official labels in the main color and one space after them, then
     * the title; the view is hidden only when no label applies and the title is empty.
     */
    public static void setPostTitle(TextView titleTV, PostBasicInfoResult info) {
        Resources resources = titleTV.getResources();
        final int MAIN_COLOR = resources.getColor(R.color.mainColor);
        boolean newLine = false;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (info.isTop()) {
            SpannableString topSS = new SpannableString(resources.getString(R.string.post_top));
            topSS.setSpan(new ForegroundColorSpan(MAIN_COLOR), 0, topSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(topSS);
            newLine = true;
        }
        if (info.isOfficial()) {
            SpannableString officialSS = new SpannableString(
                    resources.getString(R.string.post_official));
            officialSS.setSpan(new ForegroundColorSpan(MAIN_COLOR), 0, officialSS.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(officialSS);
            newLine = true;
        }
        if (newLine) {
            builder.append(" ");
        }
        builder.append(info.getTitle());

        if (builder.length() == 0) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(builder);
        }
    }
}

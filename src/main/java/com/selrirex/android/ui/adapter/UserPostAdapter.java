/*
 * Lists a user's posts in item_user_post rows and shows at most five. getCount caps the base
 * count, and createViewHolder wraps each row in a BaseViewHolder. bindItem casts the untyped item
 * and holder, then bindPost fills the title and sets a tap that opens PostInfoActivity_ with the
 * post's id as the postId extra.
 */
package com.selrirex.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseViewHolder;
import com.selrirex.android.domain.PostBasicInfoResult;
import com.selrirex.android.ui.PostInfoActivity_;
import com.selrirex.android.util.UiUtils;
import com.yeung.widget.BaseListAdapter;

public class UserPostAdapter extends BaseListAdapter {

    public UserPostAdapter(Context context) {
        super(context);
    }

    protected BaseViewHolder newViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    public int getCount() {
        // For 8 posts the list shows 5 rows; for 3 posts it shows all 3.
        final int superCount = super.getCount();
        return superCount > 5 ? 5 : superCount;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_user_post;
    }

    @Override
    protected void bindItem(int position, Object object, Object viewHolder) {
        bindPost(position, (PostBasicInfoResult) object, (BaseViewHolder) viewHolder);
    }

    @Override
    protected Object createViewHolder(View view) {
        return newViewHolder(view);
    }

    protected void bindPost(int position, final PostBasicInfoResult post, BaseViewHolder viewHolder) {
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostInfoActivity_.intentBuilder(context)
                        .extra("postId", post.getId())
                        .start();
            }
        });
        final TextView txtTitle = (TextView) viewHolder.getView(R.id.txtTitle);
        UiUtils.setPostTitle(txtTitle, post);
    }
}

/*
 * Supplies board entries to a PageView. The page view asks for the item layout, the board list and
 * a holder for each inflated item view, then calls bindItem to fill each holder with one board's
 * name and image. The list passed to the constructor is kept and returned as is, so later changes
 * to it show through getPages.
 */
package com.selrirex.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseViewHolder;
import com.selrirex.android.domain.BoardBasicInfo;
import com.selrirex.android.util.GlideUtils;
import com.yeung.widget.CircleImageView;
import com.yeung.widget.pageview.PageView;

import java.util.List;

public class BoardGridPageAdapter implements PageView.PageAdapter<BoardBasicInfo, BoardGridPageAdapter.ViewHolder> {

    private Context context;
    private List<BoardBasicInfo> boardInfos;

    public BoardGridPageAdapter(Context ctx, List<BoardBasicInfo> boardInfos) {
        context = ctx;
        this.boardInfos = boardInfos;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grid_board;
    }

    @Override
    public List<BoardBasicInfo> getPages() {
        return boardInfos;
    }

    @Override
    public ViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(ViewHolder holder, BoardBasicInfo item, int index) {
        if (holder != null) {
            // A null item hides the cell with INVISIBLE rather than GONE, so the cell still takes
            // its place in the grid.
            if (item == null) {
                holder.getItemView().setVisibility(View.INVISIBLE);
            } else {
                holder.getItemView().setVisibility(View.VISIBLE);
                holder.txtName.setText(item.getName());
                // The board's photo is loaded into the circular icon with dontAnimate, so it
                // appears without Glide's crossfade.
                GlideUtils.loadPhoto(context, item.getImg()).dontAnimate().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(holder.imgIcon));
            }
        }
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.imgIcon)
        CircleImageView imgIcon;
        @BindView(R.id.txtName)
        TextView txtName;

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

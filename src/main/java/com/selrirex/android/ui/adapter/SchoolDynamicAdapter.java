/*
 * Binds school news items with a title and, when one exists, the large version of the first image;
 * a tap hands the item to UiUtils.openDynamic.
 */
package com.selrirex.android.ui.adapter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.Image;
import com.selrirex.android.domain.SchoolDynamicResult;
import com.selrirex.android.util.GlideUtils;
import com.selrirex.android.util.UiUtils;
import com.yeung.util.StringUtil;
import com.yeung.widget.DynamicHeightImageView;
import com.yeung.widget.recycler.ItemViewHolder;

import java.util.List;

public class SchoolDynamicAdapter extends BaseListAdapter<SchoolDynamicResult> {
    /**
     * When null, images load through the context instead of the fragment.
     */
    private Fragment fragment;

    public SchoolDynamicAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_school_dynamic;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, final SchoolDynamicResult dynamic) {
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.openDynamic(context, dynamic);
            }
        });
        holder.setText(R.id.txtTitle, dynamic.getTitle(), true);
        DynamicHeightImageView imageView = (DynamicHeightImageView) holder.getView(R.id.imgIcon);
        String imgUrl = "";
        // getImages() must not be null; only the first image is shown.
        List<Image> images = dynamic.getImages();
        if (!images.isEmpty()) {
            imgUrl = images.get(0).getImgBigUrl();
        }
        // Hidden both when there are no images and when the first image has an empty large URL.
        if (StringUtil.isEmpty(imgUrl)) {

            imageView.setVisibility(View.GONE);
        } else {
            // Made visible again because an earlier bind of this reused view may have hidden it.
            imageView.setVisibility(View.VISIBLE);
            imageView.setHeightRatio(0.40634005763688763);
            if (fragment == null) {
                GlideUtils.loadPhoto(context, imgUrl).into(imageView);
            } else {
                GlideUtils.loadPhoto(fragment, imgUrl).into(imageView);
            }
        }
    }

}

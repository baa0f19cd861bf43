/*
 * Shows media as a grid of thumbnails, each with a radio view whose selected state follows
 * media.a(). Tapping the radio flips that value. Tapping the thumbnail passes a copy of the list
 * and the tapped index into a call chain that starts at c_2.a(context), and that chain's callback
 * replaces the adapter's data with the list it receives.
 */
package com.selrirex.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.util.GlideUtils;
import com.yeung.widget.recycler.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.b.b_2;
import cn.finalteam.rxgalleryfinal.c_2;

public class SelectPicAdapter extends BaseListAdapter<b_2> {

    public SelectPicAdapter() {
        setMode(1);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_select_pic;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, final b_2 media) {
        // The index is looked up once at bind time with indexOf, so an item equal to an earlier
        // one gets that earlier position.
        final int index = getData().indexOf(media);
        ImageView imgIcon = (ImageView) holder.getView(R.id.imgIcon);
        GlideUtils.loadPhoto(context, media.c()).into(imgIcon);
        final View imgRadio = holder.getView(R.id.imgRadio);
        imgRadio.setSelected(media.a());
        imgRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new value is written to the item first and then read back for the radio, so
                // the view and the item stay in step.
                media.a(!media.a());
                imgRadio.setSelected(media.a());
            }
        });
        holder.getItemView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The chain receives a new ArrayList, so changes made to it do not reach getData()
                // until the callback calls setData.
                c_2
                        .a(context)
                        .a(9)
                        .a(new ArrayList<b_2>(getData()))
                        .b(index)
                        .c(new c_2.a_2() {
                            @Override
                            public void a(List<b_2> resultList) {
                                setData(resultList);
                            }
                        });
            }
        });

    }
}

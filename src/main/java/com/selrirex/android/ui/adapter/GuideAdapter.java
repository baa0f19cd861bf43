/*
 * Pages through a guide made of image resources, one page per id. Only the last page shows a
 * button, which calls refresh on the given presenter. setImageResIds must be called before the
 * pager asks for getCount or a page, because the list starts null. Each page view is inflated
 * anew, added to the container and returned as the page key. That is why isViewFromObject compares
 * by identity and destroyItem simply removes the view.
 */
package com.selrirex.android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseViewHolder;
import com.selrirex.android.presenter.AttachablePresenter;

import java.util.List;

public class GuideAdapter extends PagerAdapter {

    private Context context;
    private List<Integer> imageResIds;
    private AttachablePresenter presenter;

    public GuideAdapter(Context context, AttachablePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setImageResIds(List<Integer> imageResIds) {
        this.imageResIds = imageResIds;
    }

    private int getLayoutId() {
        return R.layout.item_guide;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder = new ViewHolder(View.inflate(context, getLayoutId(), null));
        // Example: with 4 images, position 3 shows btnClick, and positions 0 to 2 hide it with
        // GONE.
        if (position == (getCount() - 1)) {
            holder.btnClick.setVisibility(View.VISIBLE);
        } else {
            holder.btnClick.setVisibility(View.GONE);
        }
        holder.imgShow.setImageResource(imageResIds.get(position));
        // Every page gets this listener, but only the last page's button is visible to receive
        // clicks.
        holder.btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
            }
        });
        View view = holder.getItemView();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return imageResIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.imgShow)
        ImageView imgShow;
        @BindView(R.id.btnClick)
        Button btnClick;

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

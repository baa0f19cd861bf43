/*
 * Shows a mixed list of areas and schools under two sticky headers. Tapping an area opens the
 * school picker for that area and waits for its result, passing the current type along. Tapping a
 * school returns it to the calling screen and closes that screen. Header ids separate the two
 * kinds of item, and each header's text is chosen from the id of its row.
 */
package com.selrirex.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.callback.Named;
import com.selrirex.android.domain.Area;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.selrirex.android.ui.SelectSchoolActivity_;
import com.yeung.widget.recycler.ItemViewHolder;
import com.yeung.widget.sticky.header.StickyHeaderAdapter;

public class SelectSchoolProvinceAdapter extends BaseListAdapter<Named> implements StickyHeaderAdapter {
    /**
     * Passed on unchanged as the type extra; it stays 0 until setType is called.
     */
    private int type;
    /**
     * Needed to inflate headers, so setContext must be called before any header is created.
     */
    private Context headerContext;

    public void setContext(Context context) {
        this.headerContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_select_school_province;
    }

    /**
     * 设置模式
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, final Named item) {
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item instanceof Area) {
                    // The picker's result comes back to the starting screen under request code
                    // 100.
                    SelectSchoolActivity_.intentBuilder_(context)
                            .extra("areaId", ((Area) item).getNo())
                            .extra("type", type)
                            .startForResult(100);
                } else if (item instanceof SchoolBasicInfoResult) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent();
                    intent.putExtra("school", (SchoolBasicInfoResult) item);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
        TextView txtName = (TextView) holder.getView(R.id.txtName);
        txtName.setText(item.getName());
        // Only areas get the right arrow; the else branch clears it, so a reused view from an area
        // row shows none.
        if (item instanceof Area) {
            txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_right_arrow, 0);
        }else{
            txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public long getHeaderId(int position) {
        Named item = getItem(position);
        if (item instanceof Area) {
            // Areas get 1, schools 0 and any other Named -1. For example, schools at positions 0
            // to 2 followed by areas from position 3 give two headers.
            return 1;
        } else if (item instanceof SchoolBasicInfoResult) {
            return 0;
        }
        return -1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(headerContext).inflate(R.layout.item_select_school_header, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The id is worked out again from the row: 0 shows the maybe-like-school text, 1 the
        // choose-province text, and -1 an empty header.
        long id = getHeaderId(position);
        if (id == 0) {
            itemViewHolder.setText(R.id.txtName, R.string.select_maybe_like_school);
        } else if (id == 1) {
            itemViewHolder.setText(R.id.txtName, R.string.please_select_school_province);
        } else {
            itemViewHolder.setText(R.id.txtName, "");

        }
    }
}

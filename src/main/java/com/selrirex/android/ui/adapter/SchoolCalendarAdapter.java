/*
 * Lists school schedule entries. Each row shows a title and a date range and passes the tapped
 * entry to a SchoolScheduleView. The base list adapter asks for the layout and a holder for each
 * view, then calls fillItem with each item and its index.
 */
package com.selrirex.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseViewHolder;
import com.selrirex.android.domain.SchoolScheduleResult;
import com.selrirex.android.contract.SchoolScheduleView;
import com.selrirex.android.util.DateUtil;
import com.yeung.widget.BaseListAdapter;

public class SchoolCalendarAdapter extends BaseListAdapter<SchoolScheduleResult, SchoolCalendarAdapter.ViewHolder> {
    private SchoolScheduleView listener;

    public SchoolCalendarAdapter(Context c, SchoolScheduleView l) {
        super(c);
        listener = l;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_school_calendar;
    }

    @Override
    protected ViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void fillItem(int index, final SchoolScheduleResult item, ViewHolder holder) {
        // 标题
        holder.txtTitle.setText(item.getTitle());
        // 时间
        String startTime = DateUtil.formatDate(context.getString(R.string.time_yyyy_MM_dd), item.getStartTime()
                .getTime());
        // Both dates use the same time_yyyy_MM_dd pattern resource and are joined with a hyphen. A
        // start and end on the same day therefore show the same date twice.
        String endTime = DateUtil.formatDate(context.getString(R.string.time_yyyy_MM_dd), item.getEndTime().getTime());
        String time = startTime + "-" + endTime;
        holder.txtTime.setText(time);
        // 点击回调
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener given to the constructor is called at click time with the item
                // captured for this row. It must be non-null by then.
                listener.showSchedule(item);
            }
        });

    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtTime)
        TextView txtTime;

        public ViewHolder(View view) {
            super(view);
        }
    }

}

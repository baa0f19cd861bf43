/*
 * Binds school schedule entries as rows with alternating backgrounds, a start-to-end date range
 * and a description that is hidden when empty; the icon is highlighted for entries that are
 * running at bind time.
 */
package com.selrirex.android.ui.adapter;

import android.widget.TextView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.SchoolScheduleResult;
import com.selrirex.android.util.DateUtil;
import com.selrirex.android.util.UiUtils;
import com.yeung.widget.recycler.ItemViewHolder;

public class SchoolCalendarRecyclerAdapter extends BaseListAdapter<SchoolScheduleResult> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_school_list_calendar;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, SchoolScheduleResult schedule) {
        // The shade comes from indexOf, so index 0 is white, 1 is colorFa and 2 is white again; an
        // item equal to an earlier one takes that earlier index's shade.
        if (getData().indexOf(schedule) % 2 == 0) {
            holder.getItemView().setBackgroundResource(R.color.white);
        } else {
            holder.getItemView().setBackgroundResource(R.color.colorFa);
        }

        holder.setText(R.id.txtTitle, schedule.getTitle());
        long startTime = schedule.getStartTime().getTime();
        long endTime = schedule.getEndTime().getTime();
        long curTime = System.currentTimeMillis();
        // The start is inclusive and the end exclusive: an entry whose end is exactly now shows
        // the normal icon.
        if (startTime <= curTime && curTime < endTime) {
            holder.setImageResource(R.id.imgIcon, R.drawable.shape_calendar_selected);
        } else {
            holder.setImageResource(R.id.imgIcon, R.drawable.shape_calendar_normal);
        }
        // Both ends use the same date pattern resource and are joined by a hyphen.
        holder.setText(R.id.txtTime, DateUtil.formatDate(context.getString(R.string.time_yyyy_MM_dd), startTime) + "-" + DateUtil.formatDate(context.getString(R.string.time_yyyy_MM_dd),  endTime));
        UiUtils.setTextOrHide((TextView) holder.getView(R.id.txtDescription), schedule.getContent());
    }
}

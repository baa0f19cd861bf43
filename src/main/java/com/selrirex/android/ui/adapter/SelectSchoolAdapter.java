/*
 * Lists schools under sticky headers keyed by the first character of each school's getFirstLetter,
 * and returns a tapped school to the calling screen as an activity result. setData also records
 * the position where each upper-cased first letter first appears, and exposes that map for lookups
 * such as jumping to a letter. Both steps need the context from setContext, which must be set
 * before setData and before headers are drawn.
 */
package com.selrirex.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseListAdapter;
import com.selrirex.android.domain.SchoolBasicInfoResult;
import com.yeung.widget.recycler.ItemViewHolder;
import com.yeung.widget.sticky.header.StickyHeaderAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 选学校列表适配器
 */
public class SelectSchoolAdapter extends BaseListAdapter<SchoolBasicInfoResult>
        implements StickyHeaderAdapter {

    private Context headerContext;

    /**
     * getLetterIndex returns this same map, so callers see each rebuild and each clear.
     */
    private HashMap<String, Integer> letterIndex;

    public SelectSchoolAdapter() {
        this.letterIndex = new HashMap<>();
        setHasStableIds(true);
    }

    public void setContext(Context context) {
        this.headerContext = context;
    }

    public HashMap<String, Integer> getLetterIndex() {
        return letterIndex;
    }

    /**
     * Forgets the letter positions, for a list that is being emptied.
     */
    public void clearSections() {
        letterIndex.clear();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_select_school;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, final SchoolBasicInfoResult school) {
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity; the school goes back in the result intent under
                // the key school, and the screen closes.
                Activity activity = (Activity) context;
                Intent intent = new Intent();
                intent.putExtra("school", school);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        holder.setText(R.id.txtName, school.getName());
    }

    @Override
    public void setData(List<SchoolBasicInfoResult> data) {
        // Without a header context the map is not touched and keeps whatever it held before.
        if (headerContext != null) {
            // Rebuilt for each list. For example, first letters A, B, B give A→0, B→1. Positions
            // mark section starts only when the data is grouped by letter.
            letterIndex.clear();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                // 记录每个首字母第一次出现的位置
                String letter = data.get(i).getFirstLetter(headerContext).charAt(0) + "";
                letter = letter.toUpperCase();
                if (!letterIndex.containsKey(letter)) {
                    letterIndex.put(letter, i);
                }
            }
        }
        super.setData(data);
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the first character's code, so 'B' gives 66 and all rows starting with
        // B share one header; unlike the letterIndex keys, it is not upper-cased.
        return getItem(position).getFirstLetter(headerContext).charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(headerContext).inflate(R.layout.item_select_school_header, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.setText(R.id.txtName, String.valueOf(getItem(position).getFirstLetter(headerContext).charAt(0)));
    }

}

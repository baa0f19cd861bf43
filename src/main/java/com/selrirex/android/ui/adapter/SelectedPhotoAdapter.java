/*
 * Grid adapter for picked photos, where a null entry in items acts as the add cell, showing the
 * selectIcon image instead of a photo. Tapping the add cell or a photo calls a c_2 chain with
 * selectedItems and this adapter as arguments. The same adapter receives a list through its a
 * override, and replaceItems rebuilds both lists from it. items is what the grid shows;
 * selectedItems holds the photos without the add cell. replaceItems keeps the add cell last and
 * drops it once 9 photos are held.
 */
package com.selrirex.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrirex.android.R;
import com.selrirex.android.base.BaseActivity;
import com.selrirex.android.util.GlideUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SelectedPhotoAdapter extends BaseAdapter implements cn.finalteam.rxgalleryfinal.c_2.a_2 {

    private LayoutInflater inflater;

    private BaseActivity activity;

    /**
     * Rows to display: photos followed by at most one null add cell.
     */
    private LinkedList<cn.finalteam.rxgalleryfinal.b.b_2> items = new LinkedList<>();

    /**
     * Photos only; getSelectedItems returns this live list, and each tap passes it to the c_2
     * chain.
     */
    private LinkedList<cn.finalteam.rxgalleryfinal.b.b_2> selectedItems = new LinkedList<>();

    public SelectedPhotoAdapter(BaseActivity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        // a null entry stands for the "add photo" cell
        items.add(null);
    }

    public LinkedList<cn.finalteam.rxgalleryfinal.b.b_2> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public cn.finalteam.rxgalleryfinal.b.b_2 getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Empties both lists, including the add cell, so getCount returns 0 until replaceItems adds
     * rows again.
     */
    public void clearAll() {
        selectedItems.clear();
        items.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_send_show_pic, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.selectIcon = (ImageView)convertView.findViewById(R.id.imgSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        cn.finalteam.rxgalleryfinal.b.b_2 item = getItemAt(position);

        // Views are recycled, so visibility and the click listener are set on every bind rather
        // than only when the row is inflated.
        if (item == null) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cn.finalteam.rxgalleryfinal.c_2.a(activity)
                            .a(9)
                            .a(selectedItems)
                            .b(SelectedPhotoAdapter.this);
                }
            });
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same chain as the add cell, but this row's position is passed as well.
                    cn.finalteam.rxgalleryfinal.c_2.a(activity)
                            .a(9)
                            .a(selectedItems)
                            .b(position)
                            .c(SelectedPhotoAdapter.this);
                }
            });
            String path = item.c();
            GlideUtils.loadPhoto(activity, path)
                    .dontAnimate().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(holder.icon));
        }

        return convertView;
    }

    private void replaceItems(List<cn.finalteam.rxgalleryfinal.b.b_2> items) {
        clearAll();
        this.items.addAll(items);
        this.selectedItems.addAll(items);
        // With 3 photos the rows become 3 photos plus a trailing null, count 4; with 9 or more, no
        // add cell is appended. remove(null) drops only the first null, and the later add puts it
        // back at the end.
        if (selectedItems.size() >= 9) {
            this.items.remove(null);
        } else {
            this.items.remove(null);
            this.items.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public void a(List<cn.finalteam.rxgalleryfinal.b.b_2> images) {
        // Copying first keeps the incoming photos intact even when images is selectedItems itself,
        // which clearAll empties.
        replaceItems(new ArrayList(images));
    }

    class ViewHolder {
        ImageView icon;
        ImageView selectIcon;
    }
}

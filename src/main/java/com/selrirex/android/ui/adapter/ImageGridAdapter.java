/*
 * Feeds a GridView of image thumbnails and pads the image list with null cells so the last row is
 * full. For a real image, getView shows the thumbnail and forwards clicks to the item click
 * listener. For a padding cell, it hides the image and installs the touch listener. The fragment
 * and the touch listener are read when a cell is bound, while the item click listener is read at
 * click time.
 */
package com.selrirex.android.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrirex.android.R;
import com.selrirex.android.domain.Image;
import com.selrirex.android.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Fixed at 3 and read only by initDisplayList, which runs once in the constructor.
     */
    private int columns = 3;
    private List<Image> images;
    private List<Image> displayList;
    private Context context;
    private LayoutInflater inflater;
    private Fragment fragment;

    private AdapterView.OnItemClickListener itemClickListener;

    private View.OnTouchListener touchListener;

    public ImageGridAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        this.inflater = LayoutInflater.from(context);
        initDisplayList();
    }

    public void setFragment(Fragment f) {
        fragment = f;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Example: 4 images give 4 % 3 = 1, so spaceNum is 2 and two nulls pad the list to 6 cells. 3
     * or 0 images give spaceNum 3, which the check rejects, so nothing is added.
     */
    private void initDisplayList() {
        displayList = new ArrayList<Image>();
        int imgNum = images.size();
        displayList.addAll(images);
        // 补齐最后一行的空位
        int spaceNum = columns - imgNum % columns;
        if (spaceNum < columns && spaceNum > 0) {
            for (int i = 0; i < spaceNum; i++) {
                displayList.add(null);
            }
        }
    }

    @Override
    public int getCount() {
        return displayList == null ? images.size() : displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    public Image getImage(int position) {
        return displayList == null ? images.get(position) : displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_grid_imageview, null);
        } else {
            view = convertView;
        }

        ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
        Image image = getImage(position);
        if (image != null) {
            // A recycled view may still carry a padding cell's touch listener, so it is cleared
            // for a real image.
            view.setOnTouchListener(null);
            imgIcon.setVisibility(View.VISIBLE);
            String url = image.getImgSmallUrl();
            GlideUtils.loadPhoto(context, url).into(imgIcon);
            if (fragment != null) {
                GlideUtils.loadPhoto(fragment, url).into(imgIcon);
            } else {
                GlideUtils.loadPhoto(context, url).into(imgIcon);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // position is captured for each bind. parent is cast to AdapterView, so
                        // this adapter must back an AdapterView such as the GridView.
                        itemClickListener.onItemClick((AdapterView<?>) parent, v, position, getItemId(position));
                    }
                }
            });
        } else {
            imgIcon.setVisibility(View.GONE);
            // Padding cells get the touch listener and lose any click listener left from an
            // earlier bind.
            view.setOnTouchListener(touchListener);
            view.setOnClickListener(null);
        }

        return view;
    }
}

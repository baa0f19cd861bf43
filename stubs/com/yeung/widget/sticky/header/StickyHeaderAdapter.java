// Stand-in for the maker's unserved widget library (com.yeung.widget): what a list gives a section decoration.
package com.yeung.widget.sticky.header;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Rows with the same header id form one section; positions are adapter positions.
 */
public interface StickyHeaderAdapter {
    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
}

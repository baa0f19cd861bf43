/*
 * A loadable school summary screen: its summary, its boards, and control over the refresh
 * indicator.
 */
package com.selrirex.android.contract;

import com.selrirex.android.domain.BoardBasicInfo;
import com.selrirex.android.domain.SchoolSummary;

import java.util.List;

public interface SchoolSummaryView extends LoadView {
    void showSummary(SchoolSummary summary);

    void showBoards(List<BoardBasicInfo> boards);

    void setRefreshing(boolean refreshing);
}

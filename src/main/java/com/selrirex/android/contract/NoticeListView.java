/*
 * Shows one school notice or a list of them, with a refresh flag.
 */
package com.selrirex.android.contract;

import com.selrirex.android.domain.SchoolNoticeResult;

import java.util.List;

public interface NoticeListView {
    void showNotice(SchoolNoticeResult notice);

    void showNotices(boolean refresh, List<SchoolNoticeResult> notices);
}

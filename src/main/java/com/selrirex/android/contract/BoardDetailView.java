/*
 * A board page: its details above a paged list of the board's posts.
 */
package com.selrirex.android.contract;

import com.selrirex.android.domain.BoardDetailInfo;
import com.selrirex.android.domain.PostBasicInfoResult;

public interface BoardDetailView extends RecyclerPageView<PostBasicInfoResult> {
    void showBoardDetail(BoardDetailInfo boardInfo);
}

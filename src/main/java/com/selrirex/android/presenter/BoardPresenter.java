/*
 * Contract for loading a board's posts page by page.
 */
package com.selrirex.android.presenter;

import com.selrirex.android.contract.BoardDetailView;

public interface BoardPresenter extends Presenter<BoardDetailView> {

    public void loadBoardPage(long boardId, long page);

}

/*
 * Forum home response: a school summary plus a list of board blocks, each a board with its posts
 * and the users they refer to. User caching happens in BoardBasicPostListInfo's setter, not here.
 */
package com.selrirex.android.domain;

import java.util.List;

/**
 * 论坛首页后台返回对象实体类
 */
public class ForumHomeResult extends BaseResult {
    private SchoolSummary schoolSummary;
    private List<BoardBasicPostListInfo> boardBlock;

    public SchoolSummary getSchoolSummary() {
        return schoolSummary;
    }

    public void setSchoolSummary(SchoolSummary schoolSummary) {
        this.schoolSummary = schoolSummary;
    }

    public List<BoardBasicPostListInfo> getBoardBlock() {
        return boardBlock;
    }

    public void setBoardBlock(List<BoardBasicPostListInfo> boardBlock) {
        this.boardBlock = boardBlock;
    }

}

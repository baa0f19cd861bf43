package com.selrirex.android.domain;

/**
 * A school notice. type and exprInfo say what a tap opens (see UiUtils.openLink).
 */
public class SchoolNoticeResult extends BaseResult {
    private String title;
    private int type;
    private String exprInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExprInfo() {
        return exprInfo;
    }

    public void setExprInfo(String exprInfo) {
        this.exprInfo = exprInfo;
    }
}

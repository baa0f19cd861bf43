package com.selrirex.android.domain;

/**
 * A banner page of the school tab. type and content say what a tap opens (see UiUtils.openLink).
 */
public class BannerResult extends BaseResult {
    private String img;
    private int type;
    private String content;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

package com.selrirex.android.domain;

import java.util.List;

/**
 * A school news item with its pictures. type and exprInfo say what a tap opens.
 */
public class SchoolDynamicResult extends SchoolNoticeResult {
    private List<Image> images;

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}

package com.selrirex.android.domain;

import java.util.List;

/**
 * The pictures an upload stored, in the order they were sent.
 */
public class UploadFileResult extends BaseResult {
    private List<Image> images;

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}

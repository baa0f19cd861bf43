/*
 * Holds a picture's two URLs and moves them through JSON, Java serialization or a Parcel. In the
 * Parcel form the two strings go small first, then big, and CREATOR reads them back through the
 * protected constructor.
 */
package com.selrirex.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An uploaded picture: a small URL for lists and a big one for the viewer.
 */
@JsonIgnoreProperties("stability")
public class Image implements Parcelable, Serializable {
    private String imgSmallUrl;
    private String imgBigUrl;

    public String getImgSmallUrl() {
        return imgSmallUrl;
    }

    public void setImgSmallUrl(String imgSmallUrl) {
        this.imgSmallUrl = imgSmallUrl;
    }

    public String getImgBigUrl() {
        return imgBigUrl;
    }

    public void setImgBigUrl(String imgBigUrl) {
        this.imgBigUrl = imgBigUrl;
    }

    @Override
    public String toString() {
        // Image grids compare this text to skip reloading the same pictures.
        return "Image{" + imgSmallUrl + ", " + imgBigUrl + '}';
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order; swapping the two lines would swap the
        // URLs.
        dest.writeString(this.imgSmallUrl);
        dest.writeString(this.imgBigUrl);
    }

    /**
     * Needed by Jackson, which builds an empty object and then calls the setters.
     */
    public Image() {
    }

    protected Image(Parcel in) {
        this.imgSmallUrl = in.readString();
        this.imgBigUrl = in.readString();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        // Used by Parcel when it reads an array of images.
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}

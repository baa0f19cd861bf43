/*
 * Describes an offered app version as JSON-filled fields and can also travel between Android
 * components as a Parcelable. Jackson fills it through the setters and skips any stability
 * property in the answer. writeToParcel and the Parcel constructor must agree on field order, and
 * CREATOR uses that constructor to rebuild the object.
 */
package com.selrirex.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The newest app version the server offers, and whether updating to it is forced.
 */
@JsonIgnoreProperties("stability")
public class UpdateInfo implements Parcelable {
    private String versionName;
    private boolean hasUpdate;
    private boolean forceUpdate;
    private String updateDes;
    private String url;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUpdateDes() {
        return updateDes;
    }

    public void setUpdateDes(String updateDes) {
        this.updateDes = updateDes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.versionName);
        // Each flag goes out as one byte, 1 for true and 0 for false; the constructor turns any
        // non-zero byte back into true.
        dest.writeByte(hasUpdate ? (byte) 1 : (byte) 0);
        dest.writeByte(forceUpdate ? (byte) 1 : (byte) 0);
        dest.writeString(this.updateDes);
        dest.writeString(this.url);
    }

    public UpdateInfo() {
    }

    /**
     * Reads the five values in exactly the order writeToParcel wrote them: name, two flag bytes,
     * description, url. Reordering either side shifts every later value.
     */
    protected UpdateInfo(Parcel in) {
        this.versionName = in.readString();
        this.hasUpdate = in.readByte() != 0;
        this.forceUpdate = in.readByte() != 0;
        this.updateDes = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
}

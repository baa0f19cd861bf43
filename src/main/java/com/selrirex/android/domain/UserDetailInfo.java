/*
 * Adds the profile-only fields to the list user and keeps the Parcelable chain intact: it writes
 * and reads the parent's seven fields first, then its own three in the same order.
 */
package com.selrirex.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's full profile. visible is 1 or 0 (the settings switch); birthday is in milliseconds.
 */
public class UserDetailInfo extends UserBasicInfo {
    private String description;
    private long birthday;
    private int visible;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must come first to match super(in) in the Parcel constructor;
        // swapping either call misreads every value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.description);
        dest.writeLong(this.birthday);
        dest.writeInt(this.visible);
    }

    public UserDetailInfo() {
    }

    protected UserDetailInfo(Parcel in) {
        super(in);
        this.description = in.readString();
        this.birthday = in.readLong();
        this.visible = in.readInt();
    }

    /**
     * This class needs its own CREATOR so a parcelled detail comes back as UserDetailInfo, not as
     * a UserBasicInfo through the inherited one.
     */
    public static final Parcelable.Creator<UserDetailInfo> CREATOR = new Parcelable.Creator<UserDetailInfo>() {
        public UserDetailInfo createFromParcel(Parcel source) {
            return new UserDetailInfo(source);
        }

        public UserDetailInfo[] newArray(int size) {
            return new UserDetailInfo[size];
        }
    };
}

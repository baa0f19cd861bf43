/*
 * Holds a forum board's id, name, image, summary, bId and admin users, and passes them between
 * Android components as a Parcelable. Setting the admin list also hands it to
 * UserInfoCache.cacheUsers, so each setter call, by hand or by data binding, fills that shared
 * cache as a side effect. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.selrirex.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrirex.android.util.UserInfoCache;

import java.util.List;

/**
 * 论坛板块实体
 */
public class BoardBasicInfo extends BaseResult implements Parcelable {
    private long id;
    private String name;
    private String img;
    private String summary;
    private long bId;

    private List<UserBasicInfo> adminUserBasicinfo;

    public List<UserBasicInfo> getAdminUserBasicinfo() {
        return adminUserBasicinfo;
    }

    public void setAdminUserBasicinfo(List<UserBasicInfo> adminUserBasicinfo) {
        this.adminUserBasicinfo = adminUserBasicinfo;
        // Caches the users on every call, including when the list is null or empty. What happens
        // then depends on cacheUsers.
        UserInfoCache.cacheUsers(adminUserBasicinfo);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getbId() {
        return bId;
    }

    public void setbId(long bId) {
        this.bId = bId;
    }

    @Override
    public String toString() {
        // Leaves out the admin list and prints only the scalar fields.
        return "BoardBasicInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", summary='" + summary + '\'' +
                ", bId=" + bId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: id, name, img, summary, bId, admin list. The Parcel constructor reads back
        // in exactly this order, so a change here needs the same change there.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.img);
        dest.writeString(this.summary);
        dest.writeLong(this.bId);
        // By Android's Parcel rules, a null list is written as a null marker and comes back as
        // null from createTypedArrayList.
        dest.writeTypedList(this.adminUserBasicinfo);
    }

    public BoardBasicInfo() {
    }

    protected BoardBasicInfo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.img = in.readString();
        this.summary = in.readString();
        this.bId = in.readLong();
        // Assigns the field directly and does not go through setAdminUserBasicinfo, so unparceling
        // does not touch UserInfoCache.
        this.adminUserBasicinfo = in.createTypedArrayList(UserBasicInfo.CREATOR);
    }

    public static final Parcelable.Creator<BoardBasicInfo> CREATOR = new Parcelable.Creator<BoardBasicInfo>() {
        public BoardBasicInfo createFromParcel(Parcel source) {
            return new BoardBasicInfo(source);
        }

        public BoardBasicInfo[] newArray(int size) {
            return new BoardBasicInfo[size];
        }
    };
}

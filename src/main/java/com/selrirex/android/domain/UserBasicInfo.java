/*
 * Holds the profile fields a list shows, filled from JSON, and can also travel between Android
 * components as a Parcelable. The picture and the school are nested Parcelables written inside
 * this one. The Parcel constructor reads the fields back in write order, and UserDetailInfo
 * extends both steps by appending its own fields after these.
 */
package com.selrirex.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as lists show one. sex holds a Gender value; updateTime is when the profile last changed.
 */
public class UserBasicInfo extends BaseResult implements Parcelable {
    private long uid;
    private String nickName;
    private Image headImg;
    private int sex;
    private int age;
    private SchoolBasicInfoResult schoolInfo;
    private long updateTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Image getHeadImg() {
        return headImg;
    }

    public void setHeadImg(Image headImg) {
        this.headImg = headImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public SchoolBasicInfoResult getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(SchoolBasicInfoResult schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor reads.
        dest.writeLong(this.uid);
        dest.writeString(this.nickName);
        // Writes the nested picture together with its class name, so a null picture is allowed and
        // reads back as null.
        dest.writeParcelable(this.headImg, flags);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeParcelable(this.schoolInfo, flags);
        dest.writeLong(this.updateTime);
    }

    public UserBasicInfo() {
    }

    /**
     * Protected so that UserDetailInfo can read these seven fields first through super(in) and
     * then read its own.
     */
    protected UserBasicInfo(Parcel in) {
        this.uid = in.readLong();
        this.nickName = in.readString();
        // The class loader lets the Parcel find Image's CREATOR from the class name written beside
        // it; the school below is read the same way.
        this.headImg = in.readParcelable(Image.class.getClassLoader());
        this.sex = in.readInt();
        this.age = in.readInt();
        this.schoolInfo = in.readParcelable(SchoolBasicInfoResult.class.getClassLoader());
        this.updateTime = in.readLong();
    }

    /**
     * Android looks up CREATOR by reflection to rebuild a parcelled UserBasicInfo; newArray
     * supports typed array creation.
     */
    public static final Parcelable.Creator<UserBasicInfo> CREATOR = new Parcelable.Creator<UserBasicInfo>() {
        public UserBasicInfo createFromParcel(Parcel source) {
            return new UserBasicInfo(source);
        }

        public UserBasicInfo[] newArray(int size) {
            return new UserBasicInfo[size];
        }
    };
}

/*
 * Holds a school's id and name with an optional parent school, and implements Parcelable and
 * Named. When no parent is set, the parent getters fall back to the school itself, so a top-level
 * school reports itself as its own parent. It also computes a pinyin string of the name on first
 * request and caches it.
 */
package com.selrirex.android.domain;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sina.weibo.sdk.register.mobile.PinyinUtils;
import com.selrirex.android.callback.Named;
import com.yeung.util.StringUtil;

public class SchoolBasicInfoResult extends BaseResult implements Parcelable, Named {
    private long id;
    private String name;
    private long parentId;
    private String parentName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A parentId of zero or below means no parent. Example: id 42 with parentId 0 gives 42, while
     * parentId 7 gives 7.
     */
    public long getParentId() {
        return parentId > 0 ? parentId : id;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        // Falls back to the school's own name when StringUtil.isEmpty reports parentName empty.
        return StringUtil.isEmpty(parentName) ? name : parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    private String firstLetter;

    /**
     * Stores what getPinyin returns for the full name, computed once per object, so a later
     * setName does not refresh it. context must be non-null on the first call, and only its
     * application context is used.
     */
    public String getFirstLetter(Context context) {
        if (firstLetter == null)
            firstLetter = PinyinUtils.getInstance(context.getApplicationContext()).getPinyin(name);
        return firstLetter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // firstLetter is not written, so a copy made from the parcel computes it again on first
        // use. The write order must match the Parcel constructor.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.parentId);
        dest.writeString(this.parentName);
    }

    public SchoolBasicInfoResult() {
    }

    protected SchoolBasicInfoResult(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.parentId = in.readLong();
        this.parentName = in.readString();
    }

    public static final Parcelable.Creator<SchoolBasicInfoResult> CREATOR = new Parcelable.Creator<SchoolBasicInfoResult>() {
        public SchoolBasicInfoResult createFromParcel(Parcel source) {
            return new SchoolBasicInfoResult(source);
        }

        public SchoolBasicInfoResult[] newArray(int size) {
            return new SchoolBasicInfoResult[size];
        }
    };

    @Override
    public String toString() {
        // Prints only the id.
        return "SchoolBasicInfoResult{" +
                "id=" + id +
                '}';
    }
}

/*
 * Carries app configuration as a Parcelable: post tags, update info, feature flags and a default
 * school. Tags can also be looked up by id through a map that is built lazily from postTags on
 * first use. The map is written into the parcel alongside the list and restored directly, so after
 * unparceling it is not rebuilt from postTags.
 */
package com.selrirex.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigData extends BaseResult implements Parcelable {

    private List<PostTagInfoResult> postTags;
    private UpdateInfo updateInfo;
    private Flags flags;

    private Map<String, PostTagInfoResult> tagsResultMap;

    /**
     * Builds the map once and caches it. Later setPostTags calls do not rebuild it, and if
     * postTags was null, the empty map stays. Keys are the id as a decimal string, so tags with
     * ids 3 and 12 give keys "3" and "12". With duplicate ids, the later tag wins.
     */
    public Map<String, PostTagInfoResult> getPostTagInfoResultMap() {
        if (tagsResultMap == null) {
            tagsResultMap = new HashMap<String, PostTagInfoResult>();
            if (postTags != null) {
                for (PostTagInfoResult result : postTags) {
                    tagsResultMap.put("" + result.getId(), result);
                }
            }
        }
        return tagsResultMap;
    }

    public List<PostTagInfoResult> getPostTags() {
        return postTags;
    }

    public void setPostTags(List<PostTagInfoResult> postTags) {
        this.postTags = postTags;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public Flags getFlags() {
        return flags;
    }

    public void setFlags(Flags flags) {
        this.flags = flags;
    }

    private SchoolBasicInfoResult defaultSchoolInfo;

    public SchoolBasicInfoResult getDefaultSchoolInfo() {
        return defaultSchoolInfo;
    }

    public void setDefaultSchoolInfo(SchoolBasicInfoResult defaultSchoolInfo) {
        this.defaultSchoolInfo = defaultSchoolInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.postTags);
        // builds the tag map if it has not been built yet
        getPostTagInfoResultMap();
        // The size goes first so the constructor knows how many key and value pairs to read. Each
        // key is a String and each value is written with writeSerializable.
        dest.writeInt(this.tagsResultMap.size());
        for (Map.Entry<String, PostTagInfoResult> entry : this.tagsResultMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeSerializable(entry.getValue());
        }
        dest.writeParcelable(this.updateInfo, flags);
        // Flags implements Serializable rather than Parcelable, so it is written with
        // writeSerializable and read back with a cast.
        dest.writeSerializable(this.flags);
        dest.writeParcelable(this.defaultSchoolInfo, flags);
    }

    public ConfigData() {
    }

    /**
     * Reads in the same order writeToParcel writes: tag list, map size, the pairs, update info,
     * flags, default school.
     */
    protected ConfigData(Parcel in) {
        this.postTags = new ArrayList<PostTagInfoResult>();
        in.readList(this.postTags, PostTagInfoResult.class.getClassLoader());
        int tagsResultMapSize = in.readInt();
        // Sizes the map from the count that was written, so tagsResultMap is already set and
        // getPostTagInfoResultMap will not rebuild it.
        this.tagsResultMap = new HashMap<String, PostTagInfoResult>(tagsResultMapSize);
        for (int i = 0; i < tagsResultMapSize; i++) {
            String key = in.readString();
            PostTagInfoResult value = (PostTagInfoResult) in.readSerializable();
            this.tagsResultMap.put(key, value);
        }
        this.updateInfo = in.readParcelable(UpdateInfo.class.getClassLoader());
        this.flags = (Flags) in.readSerializable();
        this.defaultSchoolInfo = in.readParcelable(SchoolBasicInfoResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<ConfigData> CREATOR = new Parcelable.Creator<ConfigData>() {
        public ConfigData createFromParcel(Parcel source) {
            return new ConfigData(source);
        }

        public ConfigData[] newArray(int size) {
            return new ConfigData[size];
        }
    };
}

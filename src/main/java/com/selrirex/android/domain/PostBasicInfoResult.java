/*
 * Holds one post as the server sends it and lists display it, and lets it cross between screens as
 * a Parcel. Jackson fills the fields through the no-argument constructor and setters.
 * writeToParcel and the Parcel constructor pass the same fields in one fixed order, with the three
 * flags as single bytes and the pictures as a typed list of Image. CREATOR is what Android uses to
 * rebuild a post from a Parcel.
 */
package com.selrirex.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A post as lists show it. tag holds the post's tag ids joined by commas; praise tells whether
 * the signed-in user has praised it.
 */
public class PostBasicInfoResult extends BaseResult implements Parcelable {
    private long id;
    private long uid;
    private long boardId;
    private String boardName;
    private String title;
    private String content;
    /**
     * For a post with tags 3 and 7 this holds "3,7"; it stays one String, so splitting it is left
     * to the reader.
     */
    private String tag;
    private long createTime;
    /**
     * The counts have setters, so a screen can adjust them locally, for example after a praise,
     * without reloading the post.
     */
    private int commentCount;
    private int praiseCount;
    private boolean praise;
    private boolean top;
    private boolean official;
    /**
     * Null when the JSON has no images; writeTypedList and createTypedArrayList carry a null list
     * through as null.
     */
    private List<Image> images;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isOfficial() {
        return official;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Writes only this class's fields; BaseResult's code and msg are not written, so a post
     * rebuilt from a Parcel has code 0 and msg null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor reads.
        dest.writeLong(this.id);
        dest.writeLong(this.uid);
        dest.writeLong(this.boardId);
        dest.writeString(this.boardName);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.tag);
        dest.writeLong(this.createTime);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.praiseCount);
        // Each flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(praise ? (byte) 1 : (byte) 0);
        dest.writeByte(top ? (byte) 1 : (byte) 0);
        dest.writeByte(official ? (byte) 1 : (byte) 0);
        // Writes the list's length, then each Image through its own writeToParcel.
        dest.writeTypedList(this.images);
    }

    /**
     * Needed by Jackson, which creates an empty post and fills it through the setters.
     */
    public PostBasicInfoResult() {
    }

    /**
     * Reached through CREATOR; adding a field means writing and reading it at the same place in
     * both methods.
     */
    protected PostBasicInfoResult(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readLong();
        this.boardId = in.readLong();
        this.boardName = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.tag = in.readString();
        this.createTime = in.readLong();
        this.commentCount = in.readInt();
        this.praiseCount = in.readInt();
        // Any nonzero byte counts as true, matching the 1 that writeToParcel stores.
        this.praise = in.readByte() != 0;
        this.top = in.readByte() != 0;
        this.official = in.readByte() != 0;
        // Rebuilds each element through Image.CREATOR; a list written as null comes back as null.
        this.images = in.createTypedArrayList(Image.CREATOR);
    }

    /**
     * Android looks this field up by name when unparcelling a post, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<PostBasicInfoResult> CREATOR = new Parcelable.Creator<PostBasicInfoResult>() {
        public PostBasicInfoResult createFromParcel(Parcel source) {
            return new PostBasicInfoResult(source);
        }

        // Gives Parcel an empty array of the right type when it reads post arrays.
        public PostBasicInfoResult[] newArray(int size) {
            return new PostBasicInfoResult[size];
        }
    };
}

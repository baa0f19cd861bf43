/*
 * Carries the signed-in uid and token as JSON, a Java Serializable or a Parcel. In the Parcel form
 * the uid goes first as a long, then the token as a string, and the protected constructor reads
 * them back in that order through CREATOR.
 */
package com.selrirex.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The signed-in account: its uid and the token the server gave at login. ApiService sends both
 * with every call.
 */
@JsonIgnoreProperties("stability")
public class LoginInfo implements Parcelable, Serializable {
    private long uid;
    private String token;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these in this same order; swapping them would misread the
        // long and the string.
        dest.writeLong(this.uid);
        dest.writeString(this.token);
    }

    /**
     * Needed by Jackson, which creates an empty object and then calls the setters.
     */
    public LoginInfo() {
    }

    protected LoginInfo(Parcel in) {
        this.uid = in.readLong();
        this.token = in.readString();
    }

    public static final Parcelable.Creator<LoginInfo> CREATOR = new Parcelable.Creator<LoginInfo>() {
        public LoginInfo createFromParcel(Parcel source) {
            return new LoginInfo(source);
        }

        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}

/*
 * Maps one video address from JSON with fastjson and carries it across an Android Parcel. The
 * Parcel constructor and writeToParcel handle the single url string in matching order, and CREATOR
 * rebuilds instances when a parent reads a typed list of them.
 */
package com.galmevo.bts.json.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One playable address of a video, parcelled as part of VideoJson's urls list.
 */
public class VideoUrlJson implements Parcelable {

    @JSONField(name = "url")
    public String url;

    public VideoUrlJson() {
    }

    /**
     * Reads the one string writeToParcel wrote; a new field must be added to both methods in the
     * same position.
     */
    protected VideoUrlJson(Parcel in) {
        this.url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoUrlJson> CREATOR = new Creator<VideoUrlJson>() {
        @Override
        public VideoUrlJson createFromParcel(Parcel in) {
            return new VideoUrlJson(in);
        }

        @Override
        public VideoUrlJson[] newArray(int size) {
            return new VideoUrlJson[size];
        }
    };
}

/*
 * Describes a video attached to a post, with its URL list, img_info, dur, size, MIME type, width,
 * height, rotation, cover and youtube_id, mapped from JSON and passed between Android components
 * as a Parcelable. The Parcel constructor reads the eleven fields in the order writeToParcel
 * writes them. Nested ImageJson and VideoUrlJson values are rebuilt through their class loader or
 * CREATOR.
 */
package com.galmevo.bts.json.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.ImageJson;

import java.util.List;

public class VideoJson implements Parcelable {

    @JSONField(name = "urls")
    public List<VideoUrlJson> urls;

    @JSONField(name = "img_info")
    public ImageJson img_info;

    @JSONField(name = "dur")
    public long dur;

    @JSONField(name = "size")
    public long size;

    @JSONField(name = "mimeType")
    public String mimeType;

    @JSONField(name = "w")
    public int w;

    @JSONField(name = "h")
    public int h;

    @JSONField(name = "rotate")
    public int rotate;

    @JSONField(name = "cover")
    public ImageJson cover;

    @JSONField(name = "youtube_id")
    public String youtube_id;

    /**
     * Has no JSONField annotation but is still parcelled, last, after youtube_id.
     */
    public String url;

    public VideoJson() {
    }

    protected VideoJson(Parcel in) {
        // A null urls list is written as a null marker and read back as null, not as an empty
        // list.
        this.urls = in.createTypedArrayList(VideoUrlJson.CREATOR);
        this.img_info = in.readParcelable(ImageJson.class.getClassLoader());
        this.dur = in.readLong();
        this.size = in.readLong();
        this.mimeType = in.readString();
        this.w = in.readInt();
        this.h = in.readInt();
        this.rotate = in.readInt();
        // cover and img_info are separate ImageJson slots, and each reads back null if it was null
        // when written.
        this.cover = in.readParcelable(ImageJson.class.getClassLoader());
        this.youtube_id = in.readString();
        this.url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.urls);
        dest.writeParcelable(this.img_info, flags);
        dest.writeLong(this.dur);
        dest.writeLong(this.size);
        dest.writeString(this.mimeType);
        dest.writeInt(this.w);
        dest.writeInt(this.h);
        dest.writeInt(this.rotate);
        dest.writeParcelable(this.cover, flags);
        dest.writeString(this.youtube_id);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoJson> CREATOR = new Creator<VideoJson>() {
        @Override
        public VideoJson createFromParcel(Parcel in) {
            return new VideoJson(in);
        }

        @Override
        public VideoJson[] newArray(int size) {
            return new VideoJson[size];
        }
    };
}

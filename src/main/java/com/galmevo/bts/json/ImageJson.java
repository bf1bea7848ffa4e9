/*
 * Describes one image from JSON, with URLs at several sizes, pixel width and height, and a
 * caption. It also has screen-side fields, bounds, index and list, that carry no @JSONField
 * annotation. It is Parcelable, writing and reading its fields in one shared order, and list nests
 * further ImageJson objects through the same CREATOR.
 */
package com.galmevo.bts.json;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 图片实体
 */
public class ImageJson implements Parcelable{

    @JSONField(name = "type")
    public int type; // 0=静态图片, 1=GIF图片

    @JSONField(name = "raw_url")
    public String raw_url;

    @JSONField(name = "view_url")
    public String view_url; // 帖子显示

    @JSONField(name = "thumb_url")
    public String thumb_url; // 列表缩略图

    @JSONField(name = "w")
    public int w;

    @JSONField(name = "h")
    public int h;

    /** 原始分辨率(显示大图) */
    @JSONField(name = "url")
    public String url;

    @JSONField(name = "text")
    public String text;

    /** 小图坐标 */
    public Rect bounds;

    /** 大图索引 */
    public int index;

    public List<ImageJson> list;

    public ImageJson() {

    }

    protected ImageJson(Parcel in) {
        type = in.readInt();
        raw_url = in.readString();
        view_url = in.readString();
        thumb_url = in.readString();
        w = in.readInt();
        h = in.readInt();
        url = in.readString();
        text = in.readString();
        // Rect is itself Parcelable, so its class name and edges are written; a null bounds
        // round-trips as null.
        bounds = in.readParcelable(Rect.class.getClassLoader());
        index = in.readInt();
        // Each nested image is rebuilt by this same constructor, so nested list fields are
        // restored recursively.
        list = in.createTypedArrayList(ImageJson.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(raw_url);
        dest.writeString(view_url);
        dest.writeString(thumb_url);
        dest.writeInt(w);
        dest.writeInt(h);
        dest.writeString(url);
        dest.writeString(text);
        dest.writeParcelable(bounds, flags);
        dest.writeInt(index);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageJson> CREATOR = new Creator<ImageJson>() {
        @Override
        public ImageJson createFromParcel(Parcel in) {
            return new ImageJson(in);
        }

        @Override
        public ImageJson[] newArray(int size) {
            return new ImageJson[size];
        }
    };

    /**
     * Only type 1 counts as a GIF; 0 and any other value are treated as not GIF.
     */
    public boolean isGif() {
        return type == 1;
    }
}

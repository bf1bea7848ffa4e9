package com.galmevo.bts.json.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.ImageJson;

import java.util.List;

/**
 * The link card of a link post: page title, text, address and cover images. Parcelled as part of
 * PostJson.
 */
public class CardJson implements Parcelable {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "text")
    public String text;

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "img_infos")
    public List<ImageJson> img_infos;

    public CardJson() {
    }

    /**
     * Reads in the same order as writeToParcel. img_infos is null if written as a null list.
     */
    protected CardJson(Parcel in) {
        this.title = in.readString();
        this.text = in.readString();
        this.url = in.readString();
        this.img_infos = in.createTypedArrayList(ImageJson.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.url);
        dest.writeTypedList(this.img_infos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardJson> CREATOR = new Creator<CardJson>() {
        @Override
        public CardJson createFromParcel(Parcel in) {
            return new CardJson(in);
        }

        @Override
        public CardJson[] newArray(int size) {
            return new CardJson[size];
        }
    };
}

/*
 * Describes one article item: a type, text, pixel width and height and a link, all taken from
 * JSON, plus an optional picInfo. All six fields go through an Android Parcel, with writeToParcel
 * and the Parcel constructor keeping the same order.
 */
package com.galmevo.bts.json.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.zhihu.matisse.ResultItem;

public class ArticleItemJson implements Parcelable {

    @JSONField(name = "type")
    public int type;

    @JSONField(name = "text")
    public String text;//文本

    @JSONField(name = "w")
    public int w;//宽

    @JSONField(name = "h")
    public int h;//高

    @JSONField(name = "url")
    public String url;//链接地址

    /**
     * Has no JSONField annotation and travels only through the parcel, where a null value is
     * written as a null marker and read back as null.
     */
    public ResultItem picInfo;

    public ArticleItemJson() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.text);
        dest.writeInt(this.w);
        dest.writeInt(this.h);
        dest.writeString(this.url);
        dest.writeParcelable(this.picInfo, flags);
    }

    protected ArticleItemJson(Parcel in) {
        this.type = in.readInt();
        this.text = in.readString();
        this.w = in.readInt();
        this.h = in.readInt();
        this.url = in.readString();
        // The ResultItem class loader lets the platform find that class when it recreates picInfo.
        this.picInfo = in.readParcelable(ResultItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<ArticleItemJson> CREATOR = new Parcelable.Creator<ArticleItemJson>() {
        @Override
        public ArticleItemJson createFromParcel(Parcel source) {
            return new ArticleItemJson(source);
        }

        @Override
        public ArticleItemJson[] newArray(int size) {
            return new ArticleItemJson[size];
        }
    };
}

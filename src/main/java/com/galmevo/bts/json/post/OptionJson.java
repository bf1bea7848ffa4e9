/*
 * Represents one vote option with its id, text, like count and liked flag, mapped from JSON by
 * fastjson and carried through an Android Parcel.
 */
package com.galmevo.bts.json.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class OptionJson implements Parcelable {

    @JSONField(name = "opid")
    public String opid;

    @JSONField(name = "text")
    public String text;

    @JSONField(name = "likes")
    public int likes;

    @JSONField(name = "liked")
    public boolean liked;

    /**
     * Carries no JSONField annotation and is not written to the parcel, so an unparcelled option
     * has pid null.
     */
    public String pid;

    public OptionJson() {
    }

    protected OptionJson(Parcel in) {
        this.opid = in.readString();
        this.text = in.readString();
        this.likes = in.readInt();
        // The boolean travels as one byte, written as 1 or 0, and any non-zero byte reads back as
        // true.
        this.liked = in.readByte() != 0;
    }

    public static final Creator<OptionJson> CREATOR = new Creator<OptionJson>() {
        @Override
        public OptionJson createFromParcel(Parcel in) {
            return new OptionJson(in);
        }

        @Override
        public OptionJson[] newArray(int size) {
            return new OptionJson[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.opid);
        dest.writeString(this.text);
        dest.writeInt(this.likes);
        dest.writeByte((byte) (this.liked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

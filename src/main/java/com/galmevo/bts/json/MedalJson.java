package com.galmevo.bts.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A medal shown beside a user's nick, parcelled as part of MemberJson's medals list.
 */
public class MedalJson implements Parcelable {

    /** 勋章图标 */
    @JSONField(name = "url")
    public String url;

    public MedalJson() {
    }

    protected MedalJson(Parcel in) {
        url = in.readString();
    }

    /**
     * Writes exactly what the Parcel constructor reads, since MemberJson reads its later fields
     * from the same parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MedalJson> CREATOR = new Creator<MedalJson>() {
        @Override
        public MedalJson createFromParcel(Parcel in) {
            return new MedalJson(in);
        }

        @Override
        public MedalJson[] newArray(int size) {
            return new MedalJson[size];
        }
    };
}

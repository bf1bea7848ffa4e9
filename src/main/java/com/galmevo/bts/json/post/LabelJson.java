/*
 * Holds a label's name and its query string from JSON, and parcels both strings so the label can
 * pass between Android components.
 */
package com.galmevo.bts.json.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class LabelJson implements Parcelable {

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "query_str")
    public String query_str;

    public LabelJson() {
    }

    /**
     * Reads name and then query_str, the order writeToParcel writes them; a string that was null
     * when written comes back null.
     */
    protected LabelJson(Parcel in) {
        this.name = in.readString();
        this.query_str = in.readString();
    }

    public static final Creator<LabelJson> CREATOR = new Creator<LabelJson>() {
        @Override
        public LabelJson createFromParcel(Parcel in) {
            return new LabelJson(in);
        }

        @Override
        public LabelJson[] newArray(int size) {
            return new LabelJson[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.query_str);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds one recommendation entry with a content_type code, a nested tag, a nested user and a ttype
 * code. It parcels them in the order content_type, tag, user, ttype, and the Parcel constructor
 * reads them back in that order.
 */
package com.galmevo.bts.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class RecListJson implements Parcelable {

    @JSONField(name = "content_type")
    public int content_type; // 1=吧推荐列表, 2=用户推荐列表

    @JSONField(name = "tag")
    public BaseTagJson tag;
    @JSONField(name = "user")
    public MemberJson user;

    @JSONField(name = "ttype")
    public int ttype;

    public RecListJson() {

    }

    protected RecListJson(Parcel in) {
        content_type = in.readInt();
        // writeParcelable stores the class name with the data, so either nested object can be null
        // and comes back null; each one is rebuilt through its own CREATOR.
        tag = in.readParcelable(BaseTagJson.class.getClassLoader());
        user = in.readParcelable(MemberJson.class.getClassLoader());
        ttype = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(content_type);
        dest.writeParcelable(tag, flags);
        dest.writeParcelable(user, flags);
        dest.writeInt(ttype);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecListJson> CREATOR = new Creator<RecListJson>() {
        @Override
        public RecListJson createFromParcel(Parcel in) {
            return new RecListJson(in);
        }

        @Override
        public RecListJson[] newArray(int size) {
            return new RecListJson[size];
        }
    };
}

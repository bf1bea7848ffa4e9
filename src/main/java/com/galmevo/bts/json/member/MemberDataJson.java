/*
 * Parses a user and a banner list from JSON and makes the object Parcelable. The parcel carries
 * user alone, so a copy rebuilt through CREATOR has banners left at null.
 */
package com.galmevo.bts.json.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.ad.BannerJson;

import java.util.List;

public class MemberDataJson implements Parcelable {
    /**
     * user : {"id":1,"name":"xxx","icon":"1565250473-5050733","type":0,"tags":[{"id":"","title":"","status":0,"bg_img":"","ts":0}],"tag_count":1}
     * banners : null
     */

    @JSONField(name = "user")
    public MemberJson user;
    @JSONField(name = "banners")
    public List<BannerJson> banners;

    public MemberDataJson() {
    }

    /**
     * Mirrors writeToParcel, which writes only user; any field added to one side must go into the
     * other in the same order.
     */
    protected MemberDataJson(Parcel in) {
        this.user = in.readParcelable(MemberJson.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up by name when it unparcels this class.
     */
    public static final Parcelable.Creator<MemberDataJson> CREATOR = new Parcelable.Creator<MemberDataJson>() {
        @Override
        public MemberDataJson createFromParcel(Parcel source) {
            return new MemberDataJson(source);
        }

        @Override
        public MemberDataJson[] newArray(int size) {
            return new MemberDataJson[size];
        }
    };
}

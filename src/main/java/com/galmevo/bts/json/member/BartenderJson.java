/*
 * Parses a uid and tid, with the linked user and tag, from JSON, and lets Android carry the result
 * between components as a Parcelable. Writing and reading go field by field with no names, so
 * writeToParcel and the Parcel constructor must keep the same five-step order.
 */
package com.galmevo.bts.json.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.MemberJson;

public class BartenderJson implements Parcelable {

    /**
     * uid : 238
     * tid : 1594626831-5728532
     * user_info : {"id":412,"name":"xxx","icon":"1594796345-3488663","type":0,"tags":[],"tag_count":0}
     * tag : {"id":"1594544124-8227790","title":"美赛6596586","status":0,"bg_img":"1594592694-5697487","ts":0,"t_type":7,"is_fit":0}
     * status : 0
     */

    @JSONField(name = "uid")
    public String uid;
    @JSONField(name = "tid")
    public String tid;
    @JSONField(name = "user_info")
    public MemberJson user;
    @JSONField(name = "tag")
    public BaseTagJson tag;
    @JSONField(name = "status")
    public int status;


    public BartenderJson() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.tid);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.tag, flags);
        dest.writeInt(this.status);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: uid, tid, user, tag, status; adding a
     * field means adding it at the same place in both.
     */
    protected BartenderJson(Parcel in) {
        this.uid = in.readString();
        this.tid = in.readString();
        // The declared type's class loader lets readParcelable find that class's CREATOR; a null
        // written by writeParcelable comes back as null.
        this.user = in.readParcelable(MemberJson.class.getClassLoader());
        this.tag = in.readParcelable(BaseTagJson.class.getClassLoader());
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<BartenderJson> CREATOR = new Parcelable.Creator<BartenderJson>() {
        @Override
        public BartenderJson createFromParcel(Parcel source) {
            return new BartenderJson(source);
        }

        @Override
        public BartenderJson[] newArray(int size) {
            return new BartenderJson[size];
        }
    };
}

/*
 * Records one withdrawal entry, filled by fastjson from JSON and also passed between Android
 * components as a Parcelable. writeToParcel writes the twelve fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR is how the platform reaches that
 * constructor.
 */
package com.galmevo.bts.json.airdrop;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class WithdrawHistoryJson implements Parcelable {
    @JSONField(name = "withdraw_id")
    public String withdraw_id;
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "wid")
    public String wid;
    @JSONField(name = "withdraw_address")
    public String withdraw_address;
    @JSONField(name = "withdraw_coin_num")
    public String withdraw_coin_num;
    @JSONField(name = "withdraw_actual_coin_num")
    public String withdraw_actual_coin_num;
    @JSONField(name = "withdraw_service_coin_num")
    public String withdraw_service_coin_num;
    @JSONField(name = "withdraw_trade_id")
    public String withdraw_trade_id;
    @JSONField(name = "ct")
    public int ct;
    @JSONField(name = "ft")
    public int ft;
    @JSONField(name = "cname")
    public String cname;
    @JSONField(name = "reason")
    public String reason;

    /**
     * Gives fastjson an empty instance whose public fields it then sets.
     */
    public WithdrawHistoryJson() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; entries carry no names, so
     * inserting or moving a field on only one side shifts every later read, for example status
     * would receive data meant for wid.
     */
    public WithdrawHistoryJson(Parcel in) {
        withdraw_id = in.readString();
        status = in.readInt();
        wid = in.readString();
        withdraw_address = in.readString();
        withdraw_coin_num = in.readString();
        withdraw_actual_coin_num = in.readString();
        withdraw_service_coin_num = in.readString();
        withdraw_trade_id = in.readString();
        ct = in.readInt();
        ft = in.readInt();
        cname = in.readString();
        reason = in.readString();
    }

    /**
     * The platform uses CREATOR to rebuild entries and arrays of them from a Parcel; newArray only
     * allocates, leaving each slot null.
     */
    public static final Creator<WithdrawHistoryJson> CREATOR = new Creator<WithdrawHistoryJson>() {
        @Override
        public WithdrawHistoryJson createFromParcel(Parcel in) {
            return new WithdrawHistoryJson(in);
        }

        @Override
        public WithdrawHistoryJson[] newArray(int size) {
            return new WithdrawHistoryJson[size];
        }
    };

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * When adding a field, append it here and at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(withdraw_id);
        dest.writeInt(status);
        dest.writeString(wid);
        dest.writeString(withdraw_address);
        dest.writeString(withdraw_coin_num);
        dest.writeString(withdraw_actual_coin_num);
        dest.writeString(withdraw_service_coin_num);
        dest.writeString(withdraw_trade_id);
        dest.writeInt(ct);
        dest.writeInt(ft);
        dest.writeString(cname);
        dest.writeString(reason);
    }
}

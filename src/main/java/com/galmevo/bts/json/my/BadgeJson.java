/*
 * Holds the ints a badge response carries for each category, parsed from JSON, and makes them
 * Parcelable so they can travel between Android components. writeToParcel and the Parcel
 * constructor move the ints in one shared order, and that order is what ties each int back to its
 * field.
 */
package com.galmevo.bts.json.my;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class BadgeJson implements Parcelable {


    /**
     * new_likes_to_me : 1
     * new_cmt_to_me : 0
     * new_fans_to_me : 0
     * wallet_changed : 0
     */

    /**
     * 赞
     */
    @JSONField(name = "new_likes_to_me")
    public int new_likes_to_me;
    /**
     * 评论
     */
    @JSONField(name = "new_cmt_to_me")
    public int new_cmt_to_me;
    /**
     * Like the other counters, an absent key leaves this at 0.
     */
    @JSONField(name = "new_fans_to_me")
    public int new_fans_to_me;
    /**
     * 资产钱包变化
     */
    @JSONField(name = "wallet_changed")
    public int wallet_changed;

    /**
     * 跟单：有人跟你
     */
    @JSONField(name = "new_flows_to_me")
    public int new_flows_to_me;
    /**
     * 系统通知变化
     */
    @JSONField(name = "new_notices_to_me")
    public int new_notices_to_me;
    @JSONField(name = "new_flash")
    public int new_flash;
    /**
     * 推荐动态
     */
    @JSONField(name = "new_rec_post")
    public int new_rec_post;
    /**
     * 艾特
     */
    @JSONField(name = "new_at_to_me")
    public int new_at_to_me;
    /**
     * 预测
     */
    @JSONField(name = "new_predict_to_me")
    public int new_predict_to_me;
    @JSONField(name = "new_activities_to_me")
    public int new_activities_to_me;
    @JSONField(name = "new_predict_notices_to_me")
    public int new_predict_notices_to_me;
    @JSONField(name = "new_market_alert_notices_to_me")
    public int new_market_alert_notices_to_me;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public BadgeJson() {
    }


    /**
     * Reads ints in the order writeToParcel writes them; notices comes before flows here, unlike
     * the field declarations, and both sides must keep that.
     */
    protected BadgeJson(Parcel in) {
        this.new_likes_to_me = in.readInt();
        this.new_cmt_to_me = in.readInt();
        this.new_fans_to_me = in.readInt();
        this.wallet_changed = in.readInt();
        this.new_notices_to_me = in.readInt();
        this.new_flows_to_me = in.readInt();
        this.new_flash = in.readInt();
        this.new_rec_post = in.readInt();
        this.new_at_to_me = in.readInt();
        this.new_predict_notices_to_me = in.readInt();
        this.new_market_alert_notices_to_me = in.readInt();
    }


    /**
     * Writes eleven ints; reading them back depends only on position, so an int inserted here
     * without the same insert in the constructor shifts every later value. For example, a new int
     * written after wallet_changed but not read there would be read back as new_notices_to_me.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.new_likes_to_me);
        dest.writeInt(this.new_cmt_to_me);
        dest.writeInt(this.new_fans_to_me);
        dest.writeInt(this.wallet_changed);
        dest.writeInt(this.new_notices_to_me);
        dest.writeInt(this.new_flows_to_me);
        dest.writeInt(this.new_flash);
        dest.writeInt(this.new_rec_post);
        dest.writeInt(this.new_at_to_me);
        dest.writeInt(this.new_predict_notices_to_me);
        dest.writeInt(this.new_market_alert_notices_to_me);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BadgeJson> CREATOR = new Parcelable.Creator<BadgeJson>() {
        @Override
        public BadgeJson createFromParcel(Parcel in) {
            return new BadgeJson(in);
        }

        @Override
        public BadgeJson[] newArray(int size) {
            return new BadgeJson[size];
        }
    };
}

/*
 * Holds a user's profile, counters, verification state, wallet entries and account settings as
 * decoded by fastjson from the keys named in each @JSONField, and makes them Parcelable. Parceling
 * goes through the protected Parcel constructor and writeToParcel, which must read and write the
 * same fields in the same order, an order that differs from declaration order. Five fields are not
 * parceled: utypes, coupon_pvtp, coupon_scheme, coupon_changed and auto_transfer_pvtp keep their
 * defaults (null, 0 or false) in a copy rebuilt from a parcel. The nested medals and wallet lists
 * are rebuilt with MedalJson.CREATOR and MemberWalletJson.CREATOR.
 */
package com.galmevo.bts.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MemberJson implements Parcelable {

    /** 用户ID */
    @JSONField(name = "uid")
    public String uid;
    /** 头像 */
    @JSONField(name = "avatar")
    public String avatar;
    /** 昵称 */
    @JSONField(name = "nick")
    public String nick;
    /** 个性签名 */
    @JSONField(name = "sign")
    public String sign;
    /** 已关注 */
    @JSONField(name = "favored")
    public boolean favored;
    /** 是粉丝 */
    @JSONField(name = "fans_to_viewer")
    public boolean fans_to_viewer;
    /** 关注人数 */
    @JSONField(name = "f_user_num")
    public int f_user_num;
    /** 关注吧数 */
    @JSONField(name = "f_tag_num")
    public int f_tag_num;
    /** 粉丝数 */
    @JSONField(name = "fans_num")
    public int fans_num;
    /** 帖子数 */
    @JSONField(name = "post_num")
    public int post_num;
    /** 回帖数 */
    @JSONField(name = "comment_num")
    public int comment_num;
    /** 新赞 */
    @JSONField(name = "new_likes_to_me")
    public int new_likes_to_me;
    /** 新评论 */
    @JSONField(name = "new_cmt_to_me")
    public int new_cmt_to_me;
    /** 新粉丝 */
    @JSONField(name = "new_fans_to_me")
    public int new_fans_to_me;
    /** 用户类型 */
    @JSONField(name = "utypes")
    public List<Integer> utypes;
    /** 认证类型 1个人 2官方*/
    @JSONField(name = "vtype")
    public int vtype;
    /** 实名认证状态 3已实名认证 */
    @JSONField(name = "real_auth_status")
    public int real_auth_status;
    /** 定向投放广告 */
    @JSONField(name = "invite_ad")
    public String invite_ad;
    @JSONField(name = "real_auth_ad")
    public String real_auth_ad;
    /** 邮箱 */
    @JSONField(name = "email")
    public String email;
    /** 安全邮箱 */
    @JSONField(name = "security_mail")
    public String security_mail;
    /** 贡献值 */
    @JSONField(name = "contribute_score")
    public int contribute_score;
    @JSONField(name = "medals")
    public List<MedalJson> medals;
    /** 优惠券或鲸宝 */
    @JSONField(name = "coupon_pvtp")
    public int coupon_pvtp;
    /** 所有鲸宝总数 */
    @JSONField(name = "total_pdo_pretty")
    public String total_pdo_pretty;
    /** z值 */
    @JSONField(name = "zid")
    public String zid;
    /** pvt_num, "1000KVT" 这些格式的 */
    @JSONField(name = "pvt_num")
    public String pvt_num;
    /** 邀请码 */
    @JSONField(name = "invite_code")
    public String invite_code;
    /** 是否有提现密码 */
    @JSONField(name = "has_withdraw_passwd")
    public boolean has_withdraw_passwd;
    /** coupon 文本 */
    @JSONField(name = "coupon_scheme")
    public String coupon_scheme;
    /** 注册来源 */
    @JSONField(name = "reg_source")
    public String reg_source;
    /** 海外渠道 */
    @JSONField(name = "partner_channel")
    public boolean partner_channel;
    /** 介绍人 */
    @JSONField(name = "partner_rec")
    public boolean partner_rec;

    @JSONField(name = "wallet")
    public List<MemberWalletJson> wallet;

    /** 获取余额时更新, 优惠币是否变更 */
    @JSONField(name = "coupon_changed")
    public int coupon_changed; // 0=没变化 1=变了
    @JSONField(name = "auto_transfer_pvtp")
    public boolean auto_transfer_pvtp;
    /** PVT是否变更, 获取余额时更新 */
    @JSONField(name = "pvt_changed")
    public boolean pvt_changed;

    public String pinyin;

    public MemberJson() {

    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Since Parcel stores no names, one
     * read out of step shifts every later value; for example, swapping the vtype and pvt_num reads
     * would pair an int slot with a string slot.
     */
    protected MemberJson(Parcel in) {
        uid = in.readString();
        avatar = in.readString();
        nick = in.readString();
        sign = in.readString();
        // Booleans are stored as one byte each: writeToParcel writes 1 for true and 0 for false,
        // and any non-zero byte reads as true.
        favored = in.readByte() != 0;
        fans_to_viewer = in.readByte() != 0;
        f_user_num = in.readInt();
        f_tag_num = in.readInt();
        fans_num = in.readInt();
        post_num = in.readInt();
        comment_num = in.readInt();
        new_likes_to_me = in.readInt();
        new_cmt_to_me = in.readInt();
        new_fans_to_me = in.readInt();
        vtype = in.readInt();
        pvt_num = in.readString();
        pvt_changed = in.readByte() != 0;
        invite_ad = in.readString();
        real_auth_status = in.readInt();
        real_auth_ad = in.readString();
        zid = in.readString();
        invite_code =in.readString();
        partner_channel = in.readByte() != 0;
        partner_rec = in.readByte() != 0;
        has_withdraw_passwd = in.readByte() != 0;
        contribute_score = in.readInt();
        // createTypedArrayList returns null when the writer passed a null list, so medals can be
        // null after a round trip.
        medals = in.createTypedArrayList(MedalJson.CREATOR);
        total_pdo_pretty = in.readString();
        reg_source = in.readString();
        pinyin = in.readString();
        security_mail = in.readString();
        email = in.readString();
        wallet = in.createTypedArrayList(MemberWalletJson.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returns 0: no file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order starts with the identity fields and must mirror the Parcel constructor
        // read for read.
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeString(nick);
        dest.writeString(sign);
        dest.writeByte((byte) (favored ? 1 : 0));
        dest.writeByte((byte) (fans_to_viewer ? 1 : 0));
        dest.writeInt(f_user_num);
        dest.writeInt(f_tag_num);
        dest.writeInt(fans_num);
        dest.writeInt(post_num);
        dest.writeInt(comment_num);
        dest.writeInt(new_likes_to_me);
        dest.writeInt(new_cmt_to_me);
        dest.writeInt(new_fans_to_me);
        dest.writeInt(vtype);
        dest.writeString(pvt_num);
        dest.writeByte((byte) (pvt_changed ? 1 : 0));
        dest.writeString(invite_ad);
        dest.writeInt(real_auth_status);
        dest.writeString(real_auth_ad);
        dest.writeString(zid);
        dest.writeString(invite_code);
        dest.writeByte((byte) (partner_channel ? 1 : 0));
        dest.writeByte((byte) (partner_rec ? 1 : 0));
        dest.writeByte((byte) (has_withdraw_passwd ? 1 : 0));
        dest.writeInt(contribute_score);
        dest.writeTypedList(medals);
        dest.writeString(total_pdo_pretty);
        dest.writeString(reg_source);
        dest.writeString(pinyin);
        dest.writeString(security_mail);
        dest.writeString(email);
        // A typed list write stores the element count and then each MemberWalletJson's own cname,
        // num and has_badge in order; a null list is written as count -1.
        dest.writeTypedList(wallet);
    }

    /**
     * Framework hook that rebuilds a MemberJson through the Parcel constructor, and allocates
     * arrays whose slots start out null.
     */
    public static final Creator<MemberJson> CREATOR = new Creator<MemberJson>() {
        @Override
        public MemberJson createFromParcel(Parcel in) {
            return new MemberJson(in);
        }

        @Override
        public MemberJson[] newArray(int size) {
            return new MemberJson[size];
        }
    };
}

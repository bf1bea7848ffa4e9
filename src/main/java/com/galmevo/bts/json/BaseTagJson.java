/*
 * Holds one tag record decoded by fastjson, with each public field bound to the JSON key named in
 * its @JSONField annotation, and lets Android pass it between components as a Parcelable. The
 * Parcel constructor and writeToParcel are a matched pair: every field is written and read in one
 * fixed sequence. Booleans travel as single bytes, nested quote and price_ticks go through
 * writeParcelable, and the lists of MemberJson, BartenderJson and PairJson go through typed lists
 * that use each element type's CREATOR. CREATOR is the entry point the framework calls to rebuild
 * an instance.
 */
package com.galmevo.bts.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.member.BartenderJson;
import com.galmevo.bts.json.quote.PairJson;
import com.galmevo.bts.json.quote.PriceTickJson;
import com.galmevo.bts.json.quote.QuoteJson;

import java.util.List;

public class BaseTagJson implements Parcelable {

    @JSONField(name = "view_num")
    public int view_num;
    @JSONField(name = "tid")
    public String tid;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "cover")
    public String cover;
    @JSONField(name = "post_num")
    public int post_num;
    @JSONField(name = "uid")
    public String uid;
    @JSONField(name = "avatar")
    public String avatar;
    @JSONField(name = "nick")
    public String nick;
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "ttype")
    public int ttype;
    @JSONField(name = "desc")
    public String desc;
    /** 收藏数 */
    @JSONField(name = "favor_num")
    public int favor_num;
    @JSONField(name = "favored")
    public boolean favored;
    /** 简介 */
    @JSONField(name = "intro")
    public String intro;
    /** 今日发帖数 */
    @JSONField(name = "new_pnum")
    public int new_pnum;
    @JSONField(name = "last_post_desc")
    public String last_post_desc;
    /** 是否置顶 */
    @JSONField(name = "is_top")
    public boolean is_top;
    /** 当前圈粉用户 */
    @JSONField(name = "crt_favored_users")
    public List<MemberJson> crt_favored_users;
    // 币种信息
    @JSONField(name = "quote")
    public QuoteJson quote;
    @JSONField(name = "price_ticks")
    public PriceTickJson price_ticks;
    @JSONField(name = "ch_name")
    public String ch_name;
    @JSONField(name = "en_name")
    public String en_name;
    /** 已添加到交易对收藏夹 */
    @JSONField(name = "in_portfolio")
    public boolean in_portfolio;
    /** 可以申请成为吧主 */
    @JSONField(name = "can_apply_bartender")
    public boolean can_apply_bartender;
    /** 吧主 */
    @JSONField(name = "bartenders")
    public List<BartenderJson> bartenders;
    @JSONField(name = "to_coins")
    public List<PairJson> to_coins;

    /**
     * Fixed type codes 1 through 9; this class only declares them and never reads them itself.
     */
    public static final int TAG_TYPE_NORMAL = 1; // 普通
    public static final int TAG_TYPE_BCC = 2; // BCC
    public static final int TAG_TYPE_EXC = 3; // 交易所
    public static final int TAG_TYPE_WALLET = 4; // 钱包
    public static final int TAG_TYPE_USER = 5; // 个人
    public static final int TAG_TYPE_PLAYER = 6; // 球员
    public static final int TAG_TYPE_TEAM = 7; // 球队
    public static final int TAG_TYPE_LEAGUE = 8; // 联赛
    public static final int TAG_TYPE_COACH = 9; // 教练

    /**
     * Rebuilds the object in exactly the order writeToParcel wrote it. Parcel stores no field
     * names, so moving, adding or dropping one read without the matching write shifts every later
     * value, for example reading an int where a string was written.
     */
    protected BaseTagJson(Parcel in) {
        tid = in.readString();
        name = in.readString();
        cover = in.readString();
        post_num = in.readInt();
        uid = in.readString();
        avatar = in.readString();
        nick = in.readString();
        status = in.readInt();
        ttype = in.readInt();
        desc = in.readString();
        favor_num = in.readInt();
        // A boolean is one byte, 1 for true and 0 for false, and any non-zero byte reads back as
        // true.
        favored = in.readByte() != 0;
        intro = in.readString();
        new_pnum = in.readInt();
        last_post_desc = in.readString();
        is_top = in.readByte() != 0;
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        crt_favored_users = in.createTypedArrayList(MemberJson.CREATOR);
        quote = in.readParcelable(QuoteJson.class.getClassLoader());
        price_ticks = in.readParcelable(PriceTickJson.class.getClassLoader());
        ch_name = in.readString();
        en_name = in.readString();
        in_portfolio = in.readByte() != 0;
        can_apply_bartender = in.readByte() != 0;
        bartenders = in.createTypedArrayList(BartenderJson.CREATOR);
        to_coins = in.createTypedArrayList(PairJson.CREATOR);
        // view_num is read last, not first as declared, because writeToParcel writes it last; the
        // two methods must stay aligned.
        view_num = in.readInt();
    }

    /**
     * Leaves every field at its Java default (null, 0 or false) until it is set directly or by
     * JSON decoding.
     */
    public BaseTagJson() {

    }

    @Override
    public int describeContents() {
        // Zero flags: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tid);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeInt(post_num);
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeString(nick);
        dest.writeInt(status);
        dest.writeInt(ttype);
        dest.writeString(desc);
        dest.writeInt(favor_num);
        dest.writeByte((byte) (favored ? 1 : 0));
        dest.writeString(intro);
        dest.writeInt(new_pnum);
        dest.writeString(last_post_desc);
        dest.writeByte((byte) (is_top ? 1 : 0));
        // A typed list writes the element count and then each element's fields without class
        // names, so reading it back needs the matching CREATOR.
        dest.writeTypedList(crt_favored_users);
        // writeParcelable records the class name before the data, so readParcelable can restore it
        // with the given class loader; a null quote is written as null and read back as null.
        dest.writeParcelable(quote, flags);
        dest.writeParcelable(price_ticks, flags);
        dest.writeString(ch_name);
        dest.writeString(en_name);
        dest.writeByte((byte) (in_portfolio ? 1 : 0));
        dest.writeByte((byte) (can_apply_bartender ? 1 : 0));
        dest.writeTypedList(bartenders);
        dest.writeTypedList(to_coins);
        dest.writeInt(view_num);
    }

    public static final Creator<BaseTagJson> CREATOR = new Creator<BaseTagJson>() {
        @Override
        public BaseTagJson createFromParcel(Parcel in) {
            return new BaseTagJson(in);
        }

        @Override
        public BaseTagJson[] newArray(int size) {
            return new BaseTagJson[size];
        }
    };
}

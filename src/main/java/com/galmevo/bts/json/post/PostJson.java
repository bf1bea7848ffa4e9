/*
 * Models a feed post parsed from JSON by fastjson, with counters, flags, media, vote options,
 * comments, quote data and an optional nested original post, and lets Android move it between
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the annotated fields
 * in one shared order, and nested lists and objects are rebuilt through their own CREATOR or class
 * loader. The flow fields and nativeAd exist in memory only and do not survive parcelling. Posts
 * compare equal when their pid strings match, so collection lookups go by pid and not by content.
 */
package com.galmevo.bts.json.post;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.facebook.ads.NativeAd;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.RecListJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.quote.PriceTickJson;
import com.galmevo.bts.json.quote.QuoteJson;

import java.util.List;

/**
 * Post 实体类
 */
public class PostJson implements Parcelable {

    /**
     * Paired with org_post, which is itself a PostJson, so a post can embed another post as deeply
     * as the JSON nests them.
     */
    @JSONField(name = "org_pid")
    public String org_pid;
    @JSONField(name = "org_post")
    public PostJson org_post;

    @JSONField(name = "pid")
    public String pid;

    @JSONField(name = "type")
    public int type;

    @JSONField(name = "ct")
    public long ct;
    @JSONField(name = "rt")
    public long rt;
    @JSONField(name = "share")
    public String share;
    @JSONField(name = "shares")
    public int shares;
    @JSONField(name = "cmts")
    public int cmts;

    @JSONField(name = "likes")
    public int likes;
    @JSONField(name = "liked")
    public boolean liked;

    @JSONField(name = "dislikes")
    public int dislikes;
    @JSONField(name = "disliked")
    public boolean disliked;

    @JSONField(name = "participate_num")
    public int participate_num;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "imgs")
    public List<ImageJson> imgs;
    @JSONField(name = "card")
    public CardJson card;
    @JSONField(name = "tags")
    public List<BaseTagJson> tags;
    @JSONField(name = "user")
    public MemberJson user;
    @JSONField(name = "flash_type")
    public int flash_type;
    @JSONField(name = "press_type")
    public int press_type;
    @JSONField(name = "bull_num")
    public int bull_num;
    @JSONField(name = "bear_num")
    public int bear_num;
    @JSONField(name = "status")
    public int status;

    @JSONField(name = "collected")
    public boolean collected; //是否被收藏过

    @JSONField(name = "is_top")
    public boolean is_top;

    @JSONField(name = "rec_items")
    public List<RecListJson> rec_items;

    @JSONField(name = "crt_liked_users")
    public List<MemberJson> crt_liked_users;

    @JSONField(name = "crt_bb_users")
    public List<MemberJson> crt_bb_users;

    @JSONField(name = "feed_comments")
    public List<CommentJson> feed_comments;

    @JSONField(name = "quote")
    public QuoteJson quote;
    @JSONField(name = "price_ticks")
    public PriceTickJson price_ticks;
    /**
     * 大神点赞挖矿数量
     */
    @JSONField(name = "mining_pvt_cent")
    public long mining_pvt_cent = -1;

    @JSONField(name = "fine_comments")
    public List<CommentJson> fine_comments;

    @JSONField(name = "is_org")
    public boolean is_org;

    /**
     * 是否有网页信息
     */
    @JSONField(name = "is_web")
    public boolean is_web;
    /**
     * 是否为手机号码
     */
    @JSONField(name = "is_phone")
    public boolean is_phone;

    /**
     * 分享图片链接
     */
    @JSONField(name = "share_image")
    public String share_image;

    /**
     * 分享小程序二维码链接
     */
    @JSONField(name = "share_code_url")
    public String share_code_url;

    /**
     * Starts at -1 and stays there when the JSON has no pos key; the parcel round trip keeps
     * whatever value is set.
     */
    @JSONField(name = "pos")
    public int pos = -1;

    @JSONField(name = "received_pdo")
    public int received_pdo;//本人点赞贴收到的 PDO

    @JSONField(name = "received_pdo_pretty")
    public String received_pdo_pretty;//本人点赞贴收到的总 PDO 转换 2016K 格式

    @JSONField(name = "total_received_pdo_pretty")
    public String total_received_pdo_pretty;//本人点赞贴收到的总 PDO 转换 2016K 格式

    /**
     * 本贴的活跃度（人数）
     */
    @JSONField(name = "read_mini_user_num")
    public int read_mini_user_num;

    @JSONField(name = "read_mini_tops")
    public List<MemberJson> read_mini_tops;//活跃用户列表

    @JSONField(name = "options")
    public List<OptionJson> options;//投票

    @JSONField(name = "videos")
    public List<VideoJson> videos;

    /**
     * flow_user through flow_time have no JSONField annotation and are not written to the parcel,
     * so after unparcelling they are null or zero.
     */
    public MemberJson flow_user;
    public CommentJson flow_comment;
    public String flow_desc;
    public int flow_ftype;
    public long flow_time;

    @JSONField(name = "article_items")
    public List<ImageJson> article_items; //文章

    /**
     * Kept in memory only; writeToParcel skips it, so an unparcelled post has nativeAd null.
     */
    public NativeAd nativeAd;

    public PostJson() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field needs its read and
     * its write at the same position on both sides, or every later value is read from the wrong
     * bytes.
     */
    protected PostJson(Parcel in) {
        pid = in.readString();
        type = in.readInt();
        ct = in.readLong();
        rt = in.readLong();
        share = in.readString();
        shares = in.readInt();
        cmts = in.readInt();
        likes = in.readInt();
        liked = in.readByte() != 0;
        dislikes = in.readInt();
        disliked = in.readByte() != 0;
        participate_num = in.readInt();
        text = in.readString();
        title = in.readString();
        // createTypedArrayList returns null when a null list was written, so null lists stay null
        // and empty lists stay empty across the round trip.
        imgs = in.createTypedArrayList(ImageJson.CREATOR);
        card = in.readParcelable(CardJson.class.getClassLoader());
        tags = in.createTypedArrayList(BaseTagJson.CREATOR);
        user = in.readParcelable(MemberJson.class.getClassLoader());
        flash_type = in.readInt();
        press_type = in.readInt();
        bull_num = in.readInt();
        bear_num = in.readInt();
        status = in.readInt();
        collected = in.readByte() != 0;
        is_top = in.readByte() != 0;
        rec_items = in.createTypedArrayList(RecListJson.CREATOR);
        crt_liked_users = in.createTypedArrayList(MemberJson.CREATOR);
        crt_bb_users = in.createTypedArrayList(MemberJson.CREATOR);

        org_pid = in.readString();
        // readParcelable reads the class name first and then uses PostJson.CREATOR, so a nested
        // original post is rebuilt fully, and a null org_post reads back as null.
        org_post = in.readParcelable(PostJson.class.getClassLoader());

        feed_comments = in.createTypedArrayList(CommentJson.CREATOR);
        quote = in.readParcelable(QuoteJson.class.getClassLoader());
        price_ticks = in.readParcelable(PriceTickJson.class.getClassLoader());
        // The field starts at -1, and the value is carried as a long, so a post that never got a
        // JSON value still reads back -1 after parcelling.
        mining_pvt_cent = in.readLong();
        fine_comments = in.createTypedArrayList(CommentJson.CREATOR);
        is_org = in.readByte() != 0;
        is_web = in.readByte() != 0;
        is_phone = in.readByte() != 0;
        share_image = in.readString();
        share_code_url = in.readString();
        pos = in.readInt();
        received_pdo = in.readInt();
        received_pdo_pretty = in.readString();
        total_received_pdo_pretty = in.readString();
        read_mini_user_num = in.readInt();
        read_mini_tops = in.createTypedArrayList(MemberJson.CREATOR);
        options = in.createTypedArrayList(OptionJson.CREATOR);
        videos = in.createTypedArrayList(VideoJson.CREATOR);
        article_items = in.createTypedArrayList(ImageJson.CREATOR);
    }

    /**
     * Must mirror the Parcel constructor field for field. org_pid and org_post sit between
     * crt_bb_users and feed_comments here, matching the read side even though the declarations
     * list them first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pid);
        dest.writeInt(this.type);
        dest.writeLong(this.ct);
        dest.writeLong(this.rt);
        dest.writeString(this.share);
        dest.writeInt(this.shares);
        dest.writeInt(this.cmts);
        dest.writeInt(this.likes);
        // Booleans go out as one byte, 1 or 0, and the reader turns any non-zero byte back into
        // true.
        dest.writeByte((byte) (this.liked ? 1 : 0));
        dest.writeInt(this.dislikes);
        dest.writeByte((byte) (this.disliked ? 1 : 0));
        dest.writeInt(this.participate_num);
        dest.writeString(this.text);
        dest.writeString(this.title);
        dest.writeTypedList(this.imgs);
        dest.writeParcelable(this.card, flags);
        dest.writeTypedList(this.tags);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.flash_type);
        dest.writeInt(this.press_type);
        dest.writeInt(this.bull_num);
        dest.writeInt(this.bear_num);
        dest.writeInt(this.status);
        dest.writeByte((byte) (this.collected ? 1 : 0));
        dest.writeByte((byte) (this.is_top ? 1 : 0));
        dest.writeTypedList(this.rec_items);
        dest.writeTypedList(this.crt_liked_users);
        dest.writeTypedList(this.crt_bb_users);
        dest.writeString(this.org_pid);
        dest.writeParcelable(this.org_post, flags);
        dest.writeTypedList(this.feed_comments);
        dest.writeParcelable(this.quote, flags);
        dest.writeParcelable(this.price_ticks, flags);
        dest.writeLong(this.mining_pvt_cent);
        dest.writeTypedList(this.fine_comments);
        dest.writeByte((byte) (this.is_org ? 1 : 0));
        dest.writeByte((byte) (this.is_web ? 1 : 0));
        dest.writeByte((byte) (is_phone ? 1 : 0));
        dest.writeString(this.share_image);
        dest.writeString(this.share_code_url);
        dest.writeInt(this.pos);
        dest.writeInt(this.received_pdo);
        dest.writeString(this.received_pdo_pretty);
        dest.writeString(this.total_received_pdo_pretty);
        dest.writeInt(this.read_mini_user_num);
        dest.writeTypedList(this.read_mini_tops);
        dest.writeTypedList(this.options);
        dest.writeTypedList(this.videos);
        dest.writeTypedList(this.article_items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this static field to rebuild a PostJson from a parcel, and that
     * includes the nested org_post.
     */
    public static final Creator<PostJson> CREATOR = new Creator<PostJson>() {
        @Override
        public PostJson createFromParcel(Parcel in) {
            return new PostJson(in);
        }

        @Override
        public PostJson[] newArray(int size) {
            return new PostJson[size];
        }
    };

    /**
     * Compares only pid, so two posts with the same pid but different counts are equal, and two
     * posts whose pid is null are also equal because TextUtils.equals treats two nulls as equal.
     * For example, a copy with pid "a" and likes 5 equals a copy with pid "a" and likes 3.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PostJson)) {
            return false;
        }
        PostJson postJson = (PostJson) obj;
        return TextUtils.equals(this.pid, postJson.pid);
    }

    /**
     * Hashes only pid, matching equals, and returns 0 for a null pid, so equal posts share a hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return pid == null ? 0 : pid.hashCode();
    }
}

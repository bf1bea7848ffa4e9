/*
 * Holds one comment from the server and lets it be passed between Android components. fastjson
 * fills the annotated public fields by their JSON keys, and app code sets the unannotated fields
 * below them for list display. The Parcel constructor must read fields in the same order
 * writeToParcel writes them. CREATOR is the entry Android uses to rebuild an instance, and nested
 * son_cmts go through that same CREATOR, so a reply tree is copied recursively. Equality depends
 * on cid alone.
 */
package com.galmevo.bts.json.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.R;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.post.PostJson;

import java.util.List;

public class CommentJson implements Parcelable {
    @JSONField(name = "cid")
    public String cid;
    @JSONField(name = "pid")
    public String pid;
    @JSONField(name = "text")
    public String text;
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
    @JSONField(name = "ct")
    public long ct;
    @JSONField(name = "imgs")
    public List<ImageJson> imgs;
    @JSONField(name = "user")
    public MemberJson user;
    @JSONField(name = "org_cid")
    public String org_cid;
    @JSONField(name = "org_user")
    public MemberJson org_user;
    @JSONField(name = "post")
    public PostJson post;
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "mining_pvt_cent")
    public long mining_pvt_cent;
    @JSONField(name = "org_text")
    public String org_text;
    @JSONField(name = "root_cid")
    public String root_cid;
    @JSONField(name = "share")
    public String share;
    @JSONField(name = "son_cmt_num")
    public int son_cmt_num;
    @JSONField(name = "org_son_cmt_num")
    public int org_son_cmt_num;
    @JSONField(name = "img_infos")
    public List<ImageJson> img_infos;
    /**
     * Replies of this same type, nested to whatever depth the JSON carries.
     */
    @JSONField(name = "son_cmts")
    public List<CommentJson> son_cmts;

    /**
     * None of the fields from here down has a JSON key. atlasItemJson, baseTagJson and isFirstTag
     * are also not written to the Parcel, so after a Parcel round trip they are null or false.
     */
    public ImageJson atlasItemJson;
    public PostJson postJson;
    /**
     * Starts as the comment item layout id. The Parcel constructor replaces it with the written
     * value, so a changed type survives parcelling.
     */
    public int type = R.layout.item_comment;
    public BaseTagJson baseTagJson;
    public boolean isFirstTag;

    /**
     * No-arg constructor that fastjson uses to create an instance before it fills the fields.
     */
    public CommentJson() {
    }


    /**
     * A Parcel has no keys, so a field added to only one of the two methods shifts every later
     * read. For example, writing an extra String after pid would make text read that new value.
     */
    protected CommentJson(Parcel in) {
        cid = in.readString();
        pid = in.readString();
        text = in.readString();
        likes = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        liked = in.readByte() != 0;
        dislikes = in.readInt();
        disliked = in.readByte() != 0;
        participate_num = in.readInt();
        ct = in.readLong();
        // A list that writeTypedList wrote as null comes back as null here, not as an empty list.
        imgs = in.createTypedArrayList(ImageJson.CREATOR);
        // readParcelable needs a class loader that can find MemberJson. A user written as null
        // reads back as null.
        user = in.readParcelable(MemberJson.class.getClassLoader());
        org_cid = in.readString();
        org_user = in.readParcelable(MemberJson.class.getClassLoader());
        post = in.readParcelable(PostJson.class.getClassLoader());
        status = in.readInt();
        mining_pvt_cent = in.readLong();
        org_text = in.readString();
        root_cid = in.readString();
        share = in.readString();
        son_cmt_num = in.readInt();
        org_son_cmt_num = in.readInt();
        img_infos = in.createTypedArrayList(ImageJson.CREATOR);
        son_cmts = in.createTypedArrayList(CommentJson.CREATOR);
        postJson = in.readParcelable(PostJson.class.getClassLoader());
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(pid);
        dest.writeString(text);
        dest.writeInt(likes);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeInt(dislikes);
        dest.writeByte((byte) (disliked ? 1 : 0));
        dest.writeInt(participate_num);
        dest.writeLong(ct);
        dest.writeTypedList(imgs);
        dest.writeParcelable(user, flags);
        dest.writeString(org_cid);
        dest.writeParcelable(org_user, flags);
        dest.writeParcelable(post, flags);
        dest.writeInt(status);
        dest.writeLong(mining_pvt_cent);
        dest.writeString(org_text);
        dest.writeString(root_cid);
        dest.writeString(share);
        dest.writeInt(son_cmt_num);
        dest.writeInt(org_son_cmt_num);
        dest.writeTypedList(img_infos);
        dest.writeTypedList(son_cmts);
        dest.writeParcelable(postJson, flags);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<CommentJson> CREATOR = new Creator<CommentJson>() {
        @Override
        public CommentJson createFromParcel(Parcel in) {
            return new CommentJson(in);
        }

        @Override
        public CommentJson[] newArray(int size) {
            return new CommentJson[size];
        }
    };

    /**
     * Two comments are equal when their cid strings match. TextUtils.equals treats two null cids
     * as equal, and null or any non-CommentJson argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CommentJson)) {
            return false;
        } else {
            CommentJson temp = (CommentJson) obj;
            return TextUtils.equals(cid, temp.cid);
        }
    }
}

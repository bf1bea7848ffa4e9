// Stand-in for the Matisse fork's com.zhihu.matisse.ResultItem (Matisse is not served by the registry): one
// picked picture or video. duration is in ms, rotate in degrees, size in bytes.
package com.zhihu.matisse;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultItem implements Parcelable {

    public long id;
    public String path;
    public String mimeType;
    public String thumbnailPath;
    public int width;
    public int height;
    public long duration;
    public int rotate;
    public long size;

    public ResultItem() {
    }

    public ResultItem(long id, String path, String mimeType, String thumbnailPath, int width, int height) {
        this.id = id;
        this.path = path;
        this.mimeType = mimeType;
        this.thumbnailPath = thumbnailPath;
        this.width = width;
        this.height = height;
    }

    public boolean isGif() {
        return MimeType.GIF.toString().equals(mimeType);
    }

    protected ResultItem(Parcel in) {
        id = in.readLong();
        path = in.readString();
        mimeType = in.readString();
        thumbnailPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        rotate = in.readInt();
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeString(thumbnailPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeInt(rotate);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultItem> CREATOR = new Creator<ResultItem>() {
        @Override
        public ResultItem createFromParcel(Parcel source) {
            return new ResultItem(source);
        }

        @Override
        public ResultItem[] newArray(int size) {
            return new ResultItem[size];
        }
    };
}

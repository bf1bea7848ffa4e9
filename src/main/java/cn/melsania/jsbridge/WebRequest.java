/*
 * Carries a web page request's title, target, cover value and extras as a Parcelable, so it can
 * travel between Android components. A request is valid only when its target is non-empty. The
 * protected constructor reads the parcel back in the same order that writeToParcel writes it.
 */
package cn.melsania.jsbridge;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class WebRequest implements Parcelable {

    public static final String DATA = "web_data";

    public long id;
    public String title;
    public String target;
    public long cover;
    public Bundle extras;

    public static WebRequest createRequest(String title, String target) {
        return new WebRequest(title, target);
    }

    public boolean isValid() {
        // Null and the empty string both make the request invalid; the title is not checked.
        return !TextUtils.isEmpty(target);
    }

    public WebRequest() {
    }

    public WebRequest(String title, String target) {
        this.title = title;
        this.target = target;
    }

    public boolean coverValid() {
        // Zero and negative values both count as having no cover.
        return cover > 0;
    }

    @Override
    public String toString() {
        return "WebRequest{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", target='" + target + '\'' +
                ", cover='" + cover + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order: id, title, target, cover, extras. Reading them in any
        // other order would shift values into the wrong fields.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.target);
        dest.writeLong(this.cover);
        dest.writeBundle(this.extras);
    }

    public static final Creator<WebRequest> CREATOR = new Creator<WebRequest>() {

        @Override
        public WebRequest createFromParcel(Parcel source) {
            return new WebRequest(source);
        }

        @Override
        public WebRequest[] newArray(int size) {
            return new WebRequest[size];
        }
    };

    protected WebRequest(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.target = in.readString();
        this.cover = in.readLong();
        this.extras = in.readBundle();
    }
}

/*
 * Holds one page item's title, icon and link. The fields can be set by hand, and the class is
 * parcelable so items can travel inside a PageModel. The parcel constructor reads the three
 * strings in the same order writeToParcel writes them.
 */
package com.alnerix.justcatstv.shared.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** An item of a page, such as a contact link on the About page. */
public class PageItem implements Parcelable, Serializable {
    private String title, icon, short_link_url;

    public PageItem() {
    }

    /**
     * The order must match writeToParcel exactly. All three fields are strings, so a mismatch
     * would not fail; it would silently swap values.
     */
    protected PageItem(Parcel in) {
        title = in.readString();
        icon = in.readString();
        short_link_url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShort_link_url() {
        return short_link_url;
    }

    public void setShort_link_url(String short_link_url) {
        this.short_link_url = short_link_url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(short_link_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild items, and PageModel passes it to
     * createTypedArray.
     */
    public static final Creator<PageItem> CREATOR = new Creator<PageItem>() {
        @Override
        public PageItem createFromParcel(Parcel in) {
            return new PageItem(in);
        }

        @Override
        public PageItem[] newArray(int size) {
            return new PageItem[size];
        }
    };
}

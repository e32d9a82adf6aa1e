/*
 * Carries one page's text and background colour strings, and can pass between Android components
 * either as a Parcelable or through Java serialization.
 */
package com.alnerix.justcatstv.shared.models.graphics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** The colours of one page. */
public class PageGraphics implements Serializable, Parcelable {
    private String text_color, background_color;

    public PageGraphics() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them. If either order changed, the
     * background colour would land in text_color.
     */
    protected PageGraphics(Parcel in) {
        text_color = in.readString();
        background_color = in.readString();
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text_color);
        dest.writeString(background_color);
    }

    @Override
    public int describeContents() {
        // Returns zero because the object holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this factory. Android calls it to rebuild single instances and arrays
     * when reading a parcel.
     */
    public static final Creator<PageGraphics> CREATOR = new Creator<PageGraphics>() {
        @Override
        public PageGraphics createFromParcel(Parcel in) {
            return new PageGraphics(in);
        }

        @Override
        public PageGraphics[] newArray(int size) {
            return new PageGraphics[size];
        }
    };
}

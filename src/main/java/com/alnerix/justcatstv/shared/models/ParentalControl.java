/*
 * Wraps a single rating title and is both Serializable and parcelable, so it can travel with a
 * VideoCard; its parcel holds only that one string.
 */
package com.alnerix.justcatstv.shared.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** An age rating of a video, e.g. "18". */
public class ParentalControl implements Serializable, Parcelable {
    private String title;

    public ParentalControl() {
    }

    /**
     * Reads the one string writeToParcel writes, so a null title comes back as null.
     */
    protected ParentalControl(Parcel in) {
        title = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * VideoCard passes this CREATOR to createTypedArrayList to rebuild its rating list.
     */
    public static final Creator<ParentalControl> CREATOR = new Creator<ParentalControl>() {
        @Override
        public ParentalControl createFromParcel(Parcel in) {
            return new ParentalControl(in);
        }

        @Override
        public ParentalControl[] newArray(int size) {
            return new ParentalControl[size];
        }
    };
}

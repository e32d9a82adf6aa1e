/*
 * Holds one caption track's label, language code and source. The fields can be set by hand, and
 * the class is Serializable and parcelable so tracks can travel inside a VideoCard. The parcel
 * constructor reads the three strings in the order writeToParcel writes them.
 */
package com.alnerix.justcatstv.shared.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A subtitle track of a video: label, language and the address of a .vtt file. */
public class VideoCaption implements Serializable, Parcelable {
    private String label, srclang, src;

    public VideoCaption() {
    }

    /**
     * The order label, srclang, src must match writeToParcel. All three are strings, so a mismatch
     * would silently swap values rather than fail.
     */
    protected VideoCaption(Parcel in) {
        label = in.readString();
        srclang = in.readString();
        src = in.readString();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSrclang() {
        return srclang;
    }

    public void setSrclang(String srclang) {
        this.srclang = srclang;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(srclang);
        dest.writeString(src);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * VideoCard passes this CREATOR to createTypedArrayList to rebuild its caption list.
     */
    public static final Creator<VideoCaption> CREATOR = new Creator<VideoCaption>() {
        @Override
        public VideoCaption createFromParcel(Parcel in) {
            return new VideoCaption(in);
        }

        @Override
        public VideoCaption[] newArray(int size) {
            return new VideoCaption[size];
        }
    };
}

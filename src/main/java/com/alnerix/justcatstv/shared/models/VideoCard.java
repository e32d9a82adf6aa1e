/*
 * Holds one video's ids, texts, timing strings, stream addresses, flags, a stored position,
 * counts, captions and ratings. It is parcelable for Bundles, as RelatedVideos reads it under
 * "videoPlaying" and "videoCards", and it is also Serializable. The parcel constructor and
 * writeToParcel share one fixed order: fourteen strings, three flag bytes, a long, two ints, then
 * the caption and rating lists. equals and hashCode are not overridden, so two cards with the same
 * id are still different objects.
 */
package com.alnerix.justcatstv.shared.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** A video (or an EPG programme) of the catalogue. Equality is identity. */
public class VideoCard implements Parcelable, Serializable {
    /**
     * startTime, endTime and videoDuration are kept as raw strings and are not parsed here.
     */
    private String id, title, description, thumbnail, startTime, endTime, videoDuration, content_type, epg, nonce, contentSessionID, category, url, hls_url;
    private boolean is_live_streaming, use_hls, detailedCarousel;
    /**
     * cwPos goes through writeLong and readLong, so its full 64-bit range survives parcelling.
     */
    private long cwPos;
    private int views, likes;
    private List<VideoCaption> captions;
    private List<ParentalControl> parental_control;

    public VideoCard() {
    }

    /**
     * The reads must mirror writeToParcel one for one. A missing or extra read shifts every later
     * value, and with mixed types it can also break the flags and numbers.
     */
    protected VideoCard(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        thumbnail = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        videoDuration = in.readString();
        content_type = in.readString();
        epg = in.readString();
        nonce = in.readString();
        contentSessionID = in.readString();
        category = in.readString();
        url = in.readString();
        hls_url = in.readString();
        // Each boolean is one byte, and any nonzero byte reads back as true.
        is_live_streaming = in.readByte() != 0;
        use_hls = in.readByte() != 0;
        detailedCarousel = in.readByte() != 0;
        cwPos = in.readLong();
        views = in.readInt();
        likes = in.readInt();
        // A list written as null comes back as null, so a card without captions or ratings keeps
        // null lists, not empty ones.
        captions = in.createTypedArrayList(VideoCaption.CREATOR);
        parental_control = in.createTypedArrayList(ParentalControl.CREATOR);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getEpg() {
        return epg;
    }

    public void setEpg(String epg) {
        this.epg = epg;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getContentSessionID() {
        return contentSessionID;
    }

    public void setContentSessionID(String contentSessionID) {
        this.contentSessionID = contentSessionID;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHls_url() {
        return hls_url;
    }

    public void setHls_url(String hls_url) {
        this.hls_url = hls_url;
    }

    public boolean isIs_live_streaming() {
        return is_live_streaming;
    }

    public void setIs_live_streaming(boolean is_live_streaming) {
        this.is_live_streaming = is_live_streaming;
    }

    public boolean isUse_hls() {
        return use_hls;
    }

    public void setUse_hls(boolean use_hls) {
        this.use_hls = use_hls;
    }

    public boolean isDetailedCarousel() {
        return detailedCarousel;
    }

    public void setDetailedCarousel(boolean detailedCarousel) {
        this.detailedCarousel = detailedCarousel;
    }

    /**
     * Returns the stored value as set; this class never changes it itself.
     */
    public long getCwPos() {
        return cwPos;
    }

    public void setCwPos(long cwPos) {
        this.cwPos = cwPos;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Returns the stored list itself, so changes made through it alter the card.
     */
    public List<VideoCaption> getCaptions() {
        return captions;
    }

    public void setCaptions(List<VideoCaption> captions) {
        this.captions = captions;
    }

    public List<ParentalControl> getParental_control() {
        return parental_control;
    }

    public void setParental_control(List<ParentalControl> parental_control) {
        this.parental_control = parental_control;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbnail);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(videoDuration);
        dest.writeString(content_type);
        dest.writeString(epg);
        dest.writeString(nonce);
        dest.writeString(contentSessionID);
        dest.writeString(category);
        dest.writeString(url);
        dest.writeString(hls_url);
        // Writes 1 for true and 0 for false, matching the byte reads in the parcel constructor.
        dest.writeByte((byte) (is_live_streaming ? 1 : 0));
        dest.writeByte((byte) (use_hls ? 1 : 0));
        dest.writeByte((byte) (detailedCarousel ? 1 : 0));
        dest.writeLong(cwPos);
        dest.writeInt(views);
        dest.writeInt(likes);
        // The elements are written without a class name, which is why the reader must be given the
        // matching CREATOR of each type.
        dest.writeTypedList(captions);
        dest.writeTypedList(parental_control);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getParcelable and getParcelableArrayList use this CREATOR when RelatedVideos unpacks its
     * arguments.
     */
    public static final Creator<VideoCard> CREATOR = new Creator<VideoCard>() {
        @Override
        public VideoCard createFromParcel(Parcel in) {
            return new VideoCard(in);
        }

        @Override
        public VideoCard[] newArray(int size) {
            return new VideoCard[size];
        }
    };
}

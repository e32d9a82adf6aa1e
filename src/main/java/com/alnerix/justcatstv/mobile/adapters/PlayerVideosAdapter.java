/*
 * Adapter for a row of video cards inflated from whatever layout the caller supplies. Each holder
 * looks up its child views by id, and GlobalFuncs.setCarouselDetails fills them in. The
 * constructor finds the playing video by id once and stores its index in selectedVideo. With
 * markPlaying set, that card's playStatus badge is shown. videoCards and selectedVideo are public,
 * so a caller that changes them must notify the adapter for the rows or the badge to update.
 */
package com.alnerix.justcatstv.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;

import java.util.List;
import java.util.Objects;

/**
 * A row of video cards drawn with the given card layout. With markPlaying, the card at
 * selectedVideo shows the now-playing badge.
 */
public class PlayerVideosAdapter extends RecyclerView.Adapter<PlayerVideosAdapter.VideoCardLayout> {
    private final Context aContext;
    private final OnVideoClickLister videoClickLister;
    /**
     * Public and nullable; getItemCount treats null as an empty list.
     */
    public List<VideoCard> videoCards;
    private final boolean markPlaying;
    @LayoutRes
    private final int itemLayout;
    /**
     * Adapter position of the playing card; -1 when it is not in the list.
     */
    public int selectedVideo = -1;

    public PlayerVideosAdapter(Context aContext, OnVideoClickLister videoClickLister, List<VideoCard> videoCards, boolean markPlaying, @LayoutRes int itemLayout, VideoCard videoPlaying) {
        this.aContext = aContext;
        this.videoClickLister = videoClickLister;
        this.videoCards = videoCards;
        this.markPlaying = markPlaying;
        this.itemLayout = itemLayout;

        // The first card whose id equals the playing video's id wins. For example, ids [a, b, b]
        // with b playing give selectedVideo 1. A null playing video or list, or no match, leaves
        // -1.
        if (null != videoPlaying && null != videoCards) {
            for (int i = 0; i < videoCards.size(); i++) {
                if (videoCards.get(i).getId().equals(videoPlaying.getId())) {
                    selectedVideo = i;
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public VideoCardLayout onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The caller's layout is inflated unattached; the parent only supplies layout params.
        return new VideoCardLayout(LayoutInflater.from(aContext).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoCardLayout holder, int position) {
        VideoCard videoCard = videoCards.get(position);
        // Views that the chosen layout lacks are passed as null.
        GlobalFuncs.setCarouselDetails(aContext, null, videoCard, holder.duration, holder.title_text, null, holder.card_image, holder.parentalControl, false);

        // playStatus is optional, so layouts without it skip the badge. INVISIBLE keeps the
        // badge's space in the layout on cards that are not playing.
        if (null != holder.playStatus)
            holder.playStatus.setVisibility(markPlaying && selectedVideo == position ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return null == videoCards ? 0 : videoCards.size();
    }

    public class VideoCardLayout extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView duration, title_text, playStatus;
        final ImageView card_image, parentalControl;

        public VideoCardLayout(View vv) {
            super(vv);
            // Each of these is null when itemLayout has no view with that id.
            duration = vv.findViewById(R.id.duration);
            title_text = vv.findViewById(R.id.title_text);
            playStatus = vv.findViewById(R.id.playStatus);
            card_image = vv.findViewById(R.id.card_image);
            parentalControl = vv.findViewById(R.id.parentalControl);
            // The whole card is the tap target.
            vv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // getAdapterPosition returns -1 during a removal. The get then throws, and the
                // catch logs the error instead of crashing the app.
                videoClickLister.OnClickVideoLister(getAdapterPosition(), v, videoCards.get(getAdapterPosition()));
            } catch (Exception e) {
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
                }.getClass().getEnclosingMethod()), e);
            }
        }
    }

    /**
     * Receives the adapter position, the card view and the tapped video.
     */
    public interface OnVideoClickLister {
        void OnClickVideoLister(int position, View v, VideoCard video);
    }
}

/*
 * Adapter for a vertical list of VideoCard rows. In guide mode it shows the cardImage2 thumbnail
 * and marks the entry whose time window includes now. Otherwise it shows the included card image
 * and marks the row whose id matches `playing`. Focus paints a row white with black text, and
 * losing focus restores the page text colour. A click passes the row's current adapter position,
 * view and card to the listener.
 */
package com.alnerix.justcatstv.tv.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.databinding.EpgListBinding;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.models.graphics.PageGraphics;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.Graphics;
import com.alnerix.justcatstv.tv.utils.FontStyles;
import com.alnerix.justcatstv.tv.utils.TVUtils;

import java.util.ArrayList;
import java.util.List;

/** Vertical list of guide entries (or videos) on epg_list; the entry airing now (or playing) is marked. */
public class TvEpgList extends RecyclerView.Adapter<TvEpgList.EpgHolder> {
    private final Context ctx;
    private final OnVideoClickLister listener;
    private final List<VideoCard> videos;
    private final VideoCard playing;
    private final boolean isEpg;
    private final PageGraphics pageGraphics;

    public interface OnVideoClickLister {
        void OnClickVideoLister(int position, View view, VideoCard videoCard);
    }

    public TvEpgList(Context ctx, OnVideoClickLister listener, PageModel pageModel, List<VideoCard> videos, VideoCard playing, boolean isEpg) {
        this.ctx = ctx;
        this.listener = listener;
        // A null list becomes empty, so getItemCount returns 0.
        this.videos = videos != null ? videos : new ArrayList<>();
        this.playing = playing;
        this.isEpg = isEpg;
        // Null without a page. For a page with no graphics, Graphics.getPageGraphics returns an
        // empty PageGraphics.
        this.pageGraphics = pageModel != null ? Graphics.getPageGraphics(pageModel) : null;
    }

    static class EpgHolder extends RecyclerView.ViewHolder {
        final EpgListBinding binding;

        EpgHolder(EpgListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public EpgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EpgListBinding binding = EpgListBinding.inflate(LayoutInflater.from(ctx), parent, false);
        binding.getRoot().setFocusable(true);
        binding.getRoot().setFocusableInTouchMode(true);
        return new EpgHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull EpgHolder holder, int position) {
        VideoCard video = videos.get(position);
        EpgListBinding b = holder.binding;
        // The card image lives inside the thumbnailImg include, so it is looked up through that
        // root.
        ImageView cardImage = b.thumbnailImg.getRoot().findViewById(R.id.card_image);
        ImageView thumbnail = isEpg ? b.cardImage2 : cardImage;
        b.cardImage2.setVisibility(isEpg ? View.VISIBLE : View.GONE);
        // Only one of the two images is visible for each mode.
        b.thumbnailImg.getRoot().setVisibility(isEpg ? View.GONE : View.VISIBLE);
        GlobalFuncs.setCarouselDetails(ctx, pageGraphics, video, b.duration, b.titleText, b.videoDescription, thumbnail, b.parentalControl, isEpg);
        FontStyles.setFontArimoBold(-1, ctx, b.titleText, false);

        int textColor = TVUtils.textColor(pageGraphics, Color.WHITE);
        // INVISIBLE rather than GONE keeps the rows aligned whether or not the marker shows.
        b.playStatus.setVisibility(isCurrent(video) ? View.VISIBLE : View.INVISIBLE);
        // Paints the unfocused state on every bind, because a recycled view may still carry
        // focused colours.
        paint(b, false, textColor);
        // Listeners are replaced on each bind and capture this row's binding and card.
        b.getRoot().setOnFocusChangeListener((v, hasFocus) -> paint(b, hasFocus, textColor));
        b.getRoot().setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time. It can be RecyclerView.NO_POSITION (-1) if
                // the row has left the adapter.
                listener.OnClickVideoLister(holder.getAdapterPosition(), v, video);
            }
        });
    }

    private void paint(EpgListBinding b, boolean focused, int textColor) {
        b.cardview.setCardBackgroundColor(focused ? Color.WHITE : Color.TRANSPARENT);
        int color = focused ? Color.BLACK : textColor;
        b.titleText.setTextColor(color);
        b.videoDescription.setTextColor(color);
        b.duration.setTextColor(color);
    }

    /** Guide entries: start <= now < end (Unix seconds); other lists: the playing video. */
    boolean isCurrent(VideoCard video) {
        if (!isEpg) {
            // A null playing card or id never matches.
            return playing != null && playing.getId() != null && playing.getId().equals(video.getId());
        }
        try {
            // With start 100 and end 200, now=150 is current and now=200 is not, because the end
            // is exclusive. An end of 0 is never current, and unparsable times give false.
            long now = System.currentTimeMillis() / 1000;
            return Long.parseLong(video.getStartTime()) <= now && now < Long.parseLong(video.getEndTime());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}

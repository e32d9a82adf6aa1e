/*
 * Shows a list of VideoCard items in a RecyclerView, one card per item, and passes each tap to an
 * OnVideoClickLister with the position and the card. The list comes either from DataOrganizer's
 * my-list playlist or from the caller, and setFilter can swap it later. One index, selectedVideo,
 * marks a single card with a play marker and a dark background. The caller's constructor picks
 * that card either as the video now playing or, in EPG mode, as the programme airing now. The EPG
 * flag also fixes each holder's layout when onCreateViewHolder builds it.
 */
package com.alnerix.justcatstv.mobile.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.mobile.activities.MobiPlayVideo;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.models.graphics.PageGraphics;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.tv.utils.FontStyles;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class SearchableVideosAdapter extends RecyclerView.Adapter<SearchableVideosAdapter.VideoCardLayout> implements OnItemViewSelectedListener {
    private final OnVideoClickLister videoClickLister;
    public List<VideoCard> videoCards;
    private final Context aContext;
    /**
     * Index into videoCards of the highlighted card, or -1 for none. It is public, so a caller
     * that changes it must rebind the rows for the change to show.
     */
    public int selectedVideo = -1;
    PageGraphics pageGraphics;
    boolean isEpg ;


    public SearchableVideosAdapter(Context aContext, OnVideoClickLister videoClickLister) {
        this.aContext = aContext;
        this.videoClickLister = videoClickLister;
        // This constructor leaves selectedVideo at -1 and isEpg false, so no card is highlighted
        // and every holder gets the normal thumbnail layout.
        videoCards = DataOrganizer.getMyListPlaylist();
    }

    public SearchableVideosAdapter(Context aContext, OnVideoClickLister videoClickLister, PageModel pageTemp, List<VideoCard> videoCards, VideoCard videoPlaying,boolean... idEpg) {
        this.aContext = aContext;
        this.videoClickLister = videoClickLister;
        this.videoCards = videoCards;
        // Only the first optional flag is read. Leaving it out keeps isEpg false.
        if (idEpg.length > 0) {
            isEpg = idEpg[0];
        }
        if (isEpg) {
            // Select the programme that is airing right now
            for (VideoCard videoCard : videoCards) {
                // Start and end times are Unix-second strings, as the EPG gives them. A non-numeric
                // value throws NumberFormatException out of the constructor.
                Date startTime = new Date(Long.parseLong(videoCard.getStartTime()) * 1000);
                Date endTime = new Date(Long.parseLong(videoCard.getEndTime()) * 1000);
                Date currentTime = new Date(System.currentTimeMillis());
                // Both comparisons are strict. With start "100" and end "200", the window is
                // 100000 to 200000 ms, and a card is chosen only when the clock is strictly inside
                // it. The first card that matches wins.
                if (currentTime.after(startTime) && currentTime.before(endTime)) {
                    selectedVideo = videoCards.indexOf(videoCard);
                    break;
                }
            }

        }

            else {
        if (videoPlaying != null) {
            if (videoCards != null && videoCards.size() > 0) {
                for (VideoCard videoCard : videoCards) {
                    // With no match selectedVideo stays -1, so no card is highlighted.
                    if (videoCard.getId().equals(videoPlaying.getId())) {
                        selectedVideo = videoCards.indexOf(videoCard);
                        break;
                    }

                }
            }
        }
    }
}

    @NonNull
    @Override
    public VideoCardLayout onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(aContext);
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.mobile_video_card_single, parent, false);

        return new VideoCardLayout(view, videoCards, isEpg);
    }


    @Override
    public void onBindViewHolder(@NonNull final VideoCardLayout holder, final int position) {

        VideoCard videoCard = videoCards.get(position);
        // In EPG mode the image goes into card_image2, the view the holder made visible. Otherwise
        // it goes into card_image.
        GlobalFuncs.setCarouselDetails(aContext, null, videoCard, holder.duration, holder.title_text, holder.videoDescription, isEpg ? holder.card_image2 : holder.card_image, holder.parentalControl, isEpg);
        FontStyles.setFontArimoBold(-1, aContext, holder.title_text, true);

        // The highlight shows only when the adapter was built with a MobiPlayVideo context.
        // Elsewhere selectedVideo has no visible effect.
        if (selectedVideo == position && (aContext instanceof MobiPlayVideo)) {
            holder.playStatus.setVisibility(View.VISIBLE);
            holder.thisCard.setCardBackgroundColor(Color.parseColor("#0f0f0f"));
        } else {
            // Both branches set the marker and background because holders are recycled. Without
            // the reset, a reused holder would keep the highlight of an earlier row.
            holder.playStatus.setVisibility(View.INVISIBLE);
            holder.thisCard.setCardBackgroundColor(null);
        }
    }

    @Override
    public int getItemCount() {
        return videoCards.size();
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

    }

    public class VideoCardLayout extends RecyclerView.ViewHolder implements View.OnClickListener {
        final CardView thisCard;
        final TextView duration;
        final ConstraintLayout linearLayout0;
        final ImageView card_image;
        final TextView title_text;
        final ImageView parentalControl, card_image2;
        final TextView videoDescription;
        final TextView playStatus;
        /**
         * The list when the holder was created. Clicks look up the adapter's current list, which
         * setFilter may have replaced since.
         */
        final List<VideoCard> videoCards;
        final Guideline thumbnailGl;

        public VideoCardLayout(View view, List<VideoCard> videoCards, boolean isEpg) {
            super(view);
            // The root of mobile_video_card_single must be a CardView, or this cast throws
            // ClassCastException.
            thisCard = (CardView) view;
            duration = view.findViewById(R.id.duration);
            linearLayout0 = view.findViewById(R.id.linearLayout0);
            card_image = view.findViewById(R.id.card_image);
            card_image2 = view.findViewById(R.id.card_image2);
            parentalControl = view.findViewById(R.id.parentalControl);
            title_text = view.findViewById(R.id.title_text);
            videoDescription = view.findViewById(R.id.videoDescription);
            thumbnailGl = view.findViewById(R.id.thumbnailGl);
            playStatus = view.findViewById(R.id.playStatus);
            // This is only the starting state. onBindViewHolder sets the visibility again on every
            // bind.
            playStatus.setVisibility(View.VISIBLE);
            if (isEpg) {
                card_image2.setVisibility(View.VISIBLE);
                card_image.setVisibility(View.GONE);
                title_text.setMaxLines(3);
                // LayoutParams sizes are in pixels, so EPG cards are 250 px tall with a 50 px gap
                // below. The guideline moves to 30% of the card, and the image is cropped to fill
                // its area.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,250);
                params.bottomMargin=50;
                thisCard.setLayoutParams(params);
                thumbnailGl.setGuidelinePercent(0.30f);
                card_image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            else {
                card_image2.setVisibility(View.GONE);
                card_image.setVisibility(View.VISIBLE);
            }
            this.videoCards = videoCards;
            thisCard.setOnClickListener(this);

            // Text is white unless pageGraphics has a non-empty text colour other than "#000000".
            // A colour string that Color.parseColor cannot read throws IllegalArgumentException.
            String color = "#ffffff";
            if (pageGraphics != null && GlobalFuncs.hasValue(pageGraphics.getText_color()) && !pageGraphics.getText_color().equals("#000000")) {
                color = pageGraphics.getText_color();
            }
            title_text.setTextColor(Color.parseColor(color));
            videoDescription.setTextColor(Color.parseColor(color));
        }

        @Override
        public void onClick(View v) {
            try {
                // The position is read at click time and looked up in the adapter's list, so the
                // card passed on matches the row as it is now. Clicking while there is no position
                // (-1) throws, and the exception is logged instead of crashing.
                videoClickLister.OnClickVideoLister(getAdapterPosition(), v, SearchableVideosAdapter.this.videoCards.get(getAdapterPosition()));
            } catch (Exception e) {
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
                }.getClass().getEnclosingMethod()), e);
            }
        }
    }


    public interface OnVideoClickLister {
        void OnClickVideoLister(int position, View v, VideoCard video);
    }

    /**
     * The new list replaces the old one, and every row rebinds. selectedVideo is left as it is, so
     * the highlight follows the index, not the card.
     */
    public void setFilter(List<VideoCard> videoCards) {
        this.videoCards = videoCards;
        notifyDataSetChanged();
    }
}

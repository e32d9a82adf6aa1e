/*
 * Creates phone views in code. videoInfoDialog fills a holder with a details card (title,
 * description, thumbnail, statistics, a My List toggle and a play button) and then shows the
 * holder. showMyListState keeps the toggle's label and icon in step with PlayerUtils' list.
 * videoRow builds a two-child category row whose title colour comes from textColor, which falls
 * back to white. Errors in the dialog and in colour parsing are logged, not thrown.
 */
package com.alnerix.justcatstv.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.databinding.MobileVideoDetailsBinding;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.models.graphics.PageGraphics;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.shared.utils.PlayerUtils;
import com.alnerix.justcatstv.tv.utils.ColorCircleDrawable;

import java.util.List;
import java.util.Objects;

/**
 * Views built at run time on the phone: the video-info dialog and the category rows.
 */
public class MobiDynamicViews {

    /**
     * Fills the dialog holder (root's dialogHolder when null) with the video's details and shows
     * it. Play runs onPlay; with no runnables it starts the player for the video.
     */
    public static void videoInfoDialog(Activity act, View root, LinearLayout dialogHolder, VideoCard videoCard, PlayList playList, PageModel pageModel, List<Runnable> onPlay) {
        try {
            // The holder is final because the click lambdas below capture it in order to hide the
            // dialog.
            final LinearLayout holder = null != dialogHolder ? dialogHolder : root.findViewById(R.id.dialogHolder);
            // Clearing first makes a repeated call replace the previous card instead of stacking a
            // second one under it.
            holder.removeAllViews();

            // With attachToParent true, the card is added to the holder as it is inflated, so no
            // addView call follows.
            MobileVideoDetailsBinding details = MobileVideoDetailsBinding.inflate(act.getLayoutInflater(), holder, true);
            details.dialogVideoTitle.setText(videoCard.getTitle());
            details.videoDesc.setText(videoCard.getDescription());
            GlobalFuncs.loadImage(videoCard.getThumbnail(), act, details.thumbnailImage);
            GlobalFuncs.showVideoStatistics(act, videoCard, details.videoStatisticsHolder);

            // A tap outside the card closes the dialog; taps on the card stay inside it.
            details.getRoot().setOnClickListener(view -> holder.setVisibility(View.GONE));
            details.videoDetailsDialog.setOnClickListener(view -> {
            });

            // When GlobalVars.myListEnabled is false the toggle is only hidden; its state and
            // listener are still set.
            details.myListHolder.setVisibility(GlobalVars.myListEnabled ? View.VISIBLE : View.GONE);
            showMyListState(act, details, PlayerUtils.inMyList(videoCard));
            // Membership is read again on every tap, so the toggle acts on the current list even
            // if another screen changed it after the dialog opened. It is then read a third time
            // to redraw the label and icon.
            details.myListHolder.setOnClickListener(view -> {
                if (PlayerUtils.inMyList(videoCard)) {
                    PlayerUtils.deleteFromMyList(videoCard);
                    GlobalFuncs.toast(act, "Removed from List");
                } else {
                    PlayerUtils.addTMyList(videoCard);
                    GlobalFuncs.toast(act, "Added to List");
                }
                showMyListState(act, details, PlayerUtils.inMyList(videoCard));
            });

            details.videoPlay.setBackground(new ColorCircleDrawable(GlobalVars.videoHomePlayColor));
            details.videoPlay.setOnClickListener(view -> {
                // The dialog is hidden before any play action runs, so it is gone even if a
                // runnable opens another screen.
                holder.setVisibility(View.GONE);
                // Runnables from the caller fully replace the default action and run in list
                // order. A null or empty list falls back to MobileUtils.playVideo with no
                // playlistVideos, using the given playList, or GlobalFuncs.getAVideoPlaylist's
                // result for the card when playList is null.
                if (null != onPlay && !onPlay.isEmpty()) {
                    for (Runnable runnable : onPlay)
                        runnable.run();
                } else {
                    MobileUtils.playVideo(act, null != playList ? playList : GlobalFuncs.getAVideoPlaylist(videoCard), pageModel, videoCard, null);
                }
            });

            // The holder is shown only after everything is set up. If an exception occurs earlier,
            // the holder may already be emptied but its visibility stays unchanged.
            holder.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
            }.getClass().getEnclosingMethod()), e);
        }
    }

    /**
     * Package-private helper: true shows the remove label and icon, false shows the add ones.
     */
    static void showMyListState(Context ctx, MobileVideoDetailsBinding details, boolean inMyList) {
        details.listText.setText(inMyList ? R.string.remove_from_list : R.string.add_to_list);
        details.listIcon.setImageDrawable(ContextCompat.getDrawable(ctx, inMyList ? R.drawable.baseline_playlist_remove_24 : R.drawable.baseline_playlist_add_24));
    }

    /**
     * A category row for a vertical list: child 0 is the title, child 1 a horizontal RecyclerView.
     */
    public static LinearLayout videoRow(Context ctx, PageGraphics pageGraphics) {
        // RecyclerView.LayoutParams let the row be used directly as an item view of a
        // RecyclerView.
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int margin = ctx.getResources().getDimensionPixelSize(R.dimen.item_spacing);
        TextView title = new TextView(ctx);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.text_title));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(textColor(pageGraphics));
        // The left padding is the page margin, the top and right use the item spacing, and the
        // bottom uses half of it by integer division. For example, a 9 px spacing gives a 4 px
        // bottom padding.
        title.setPadding(ctx.getResources().getDimensionPixelSize(R.dimen.page_margin), margin, margin, margin / 2);
        row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView videos = new RecyclerView(ctx);
        videos.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false));
        // Side padding with clipToPadding off keeps the first and last cards inset, while scrolled
        // cards can still draw through the margins.
        videos.setPadding(margin, 0, margin, 0);
        videos.setClipToPadding(false);
        row.addView(videos, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return row;
    }

    /**
     * The page's text colour, white when the page sets none or black.
     */
    public static int textColor(PageGraphics pageGraphics) {
        try {
            // An empty value and the exact string "#000000" both give white. A value
            // Color.parseColor rejects throws, is logged and also gives white. For example,
            // "#FF0000" returns red.
            if (null != pageGraphics && GlobalFuncs.hasValue(pageGraphics.getText_color()) && !pageGraphics.getText_color().equals("#000000"))
                return Color.parseColor(pageGraphics.getText_color());
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
            }.getClass().getEnclosingMethod()), e);
        }
        return Color.WHITE;
    }
}

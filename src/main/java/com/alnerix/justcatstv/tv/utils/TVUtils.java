package com.alnerix.justcatstv.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.models.graphics.PageGraphics;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.tv.activities.TVPlayerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** TV helpers: the video details dialog, the player start and the home's My List hook. */
public class TVUtils {
    public static Runnable addToListFunc;
    private static WeakReference<View> shownDialog;
    private static WeakReference<View> focusBeforeDialog;

    /**
     * Fills and shows the details dialog for the video; its play button starts TVPlayerActivity
     * (inside the player it only closes the dialog), exit closes it. Without a dialog the player
     * starts at once.
     */
    public static void playVideo(Context ctx, PageModel pageModel, ArrayList<PlayList> categories, VideoCard video,
                                 ConstraintLayout videoDetailsDialog, ConstraintLayout dialogContainer, ImageButton exitDetailsDialog) {
        if (video == null) {
            return;
        }
        try {
            TextView title = videoDetailsDialog == null ? null : videoDetailsDialog.findViewById(R.id.dialogVideoTitle);
            if (title == null && dialogContainer != null) {
                // the container was cleared by another dialog (or never held the details): refill it
                dialogContainer.removeAllViews();
                LayoutInflater.from(ctx).inflate(R.layout.tv_video_details, dialogContainer, true);
                title = videoDetailsDialog == null ? null : videoDetailsDialog.findViewById(R.id.dialogVideoTitle);
            } else if (title != null && dialogContainer != null && !isInside(title, dialogContainer)) {
                // the details sit beside the container: drop what another dialog left in it
                dialogContainer.removeAllViews();
            }
            if (title == null) {
                startPlayer(ctx, pageModel, categories, video);
                return;
            }
            TextView description = videoDetailsDialog.findViewById(R.id.videoDesc);
            ImageView thumbnail = videoDetailsDialog.findViewById(R.id.thumbnailImage);
            ImageButton playBtn = videoDetailsDialog.findViewById(R.id.videoInfoPlayBtn);

            title.setText(video.getTitle());
            if (description != null) {
                description.setText(video.getDescription());
            }
            if (thumbnail != null) {
                thumbnail.setImageDrawable(null);
                if (GlobalFuncs.hasValue(video.getThumbnail())) {
                    GlobalFuncs.loadImage(video.getThumbnail(), ctx, thumbnail);
                }
            }
            if (playBtn != null) {
                playBtn.setOnClickListener(view -> {
                    hideDetailsDialog();
                    if (!(ctx instanceof TVPlayerActivity)) {
                        startPlayer(ctx, pageModel, categories, video);
                    }
                });
            }
            if (exitDetailsDialog != null) {
                exitDetailsDialog.setOnClickListener(view -> hideDetailsDialog());
            }

            View focused = ctx instanceof Activity ? ((Activity) ctx).getCurrentFocus() : null;
            focusBeforeDialog = focused == null ? null : new WeakReference<>(focused);
            shownDialog = new WeakReference<>(videoDetailsDialog);
            videoDetailsDialog.setVisibility(View.VISIBLE);
            if (playBtn != null) {
                playBtn.requestFocus();
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    /**
     * Hides the details dialog shown last; focus goes back to where it was only when it was inside
     * the dialog (exit, back or play), not when the selection has already moved elsewhere.
     */
    public static void hideDetailsDialog() {
        View dialog = shownDialog == null ? null : shownDialog.get();
        if (dialog == null || dialog.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean hadFocus = dialog.hasFocus();
        dialog.setVisibility(View.GONE);
        View before = focusBeforeDialog == null ? null : focusBeforeDialog.get();
        if (hadFocus && before != null && before.isAttachedToWindow()) {
            before.requestFocus();
        }
    }

    /** The page's text colour, or fallback when it has none or it does not parse. */
    public static int textColor(PageGraphics pageGraphics, int fallback) {
        if (pageGraphics == null || !GlobalFuncs.hasValue(pageGraphics.getText_color())) {
            return fallback;
        }
        String color = pageGraphics.getText_color().trim();
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    static void startPlayer(Context ctx, PageModel pageModel, ArrayList<PlayList> categories, VideoCard video) {
        Intent intent = new Intent(ctx, TVPlayerActivity.class);
        intent.putExtra("categories", categories);
        intent.putExtra("pageModel", pageModel);
        intent.putExtra("video_to_play", video.getId());
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private static boolean isInside(View view, View ancestor) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }
}

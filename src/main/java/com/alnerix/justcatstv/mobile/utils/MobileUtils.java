/*
 * Opens MobiPlayVideo for a video card. playVideo writes the video id, playlist id and page id
 * both into MobiPlayVideo's static fields and into the intent extras, sets shouldStartActivity,
 * and starts the activity. A null activity or card makes it return without doing anything, and any
 * other failure is logged.
 */
package com.alnerix.justcatstv.mobile.utils;

import android.app.Activity;
import android.content.Intent;

import com.alnerix.justcatstv.mobile.activities.MobiPlayVideo;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Starts the phone player for a video card.
 */
public class MobileUtils {
    /**
     * Set to true by every playVideo call that passes the null check; nothing in this class sets
     * it back to false.
     */
    public static boolean shouldStartActivity = false;

    public static void playVideo(Activity ctx, PlayList playList, PageModel pageModel, VideoCard videoCard, ArrayList<VideoCard> playlistVideos) {
        try {
            if (null == ctx || null == videoCard)
                return;

            // A missing playlist becomes a null id and a missing page becomes -1, so both extras
            // are always present.
            String playlistId = null == playList ? null : playList.getEntity_id();
            int pageId = null == pageModel ? -1 : pageModel.getPage_id();

            // A player waiting in picture-in-picture loads these when it comes back to the front;
            // a newly created player clears them and reads the extras instead.
            MobiPlayVideo.muVideoId = videoCard.getId();
            MobiPlayVideo.muPlaylistId = playlistId;
            MobiPlayVideo.muPageId = pageId;
            shouldStartActivity = true;

            Intent intent = new Intent(ctx, MobiPlayVideo.class);
            intent.putExtra("video_to_play", videoCard.getId());
            intent.putExtra("playlist", playlistId);
            intent.putExtra("pageId", pageId);
            // The list extra is added only when a list is given. videoInfoDialog's default play
            // passes null, so that path sends no list.
            if (null != playlistVideos)
                intent.putExtra("playlistVideos", playlistVideos);

            ctx.startActivity(intent);
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
            }.getClass().getEnclosingMethod()), e);
        }
    }
}

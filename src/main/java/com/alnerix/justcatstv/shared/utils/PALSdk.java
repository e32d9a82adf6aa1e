package com.alnerix.justcatstv.shared.utils;

import android.content.Context;
import android.util.Log;

import com.alnerix.justcatstv.mobile.activities.MobiPlayVideo;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.tv.activities.TVPlayerActivity;

import java.util.UUID;

/** Stands in for the Google PAL SDK (not served): makes a local nonce and resumes playback. */
public class PALSdk {
    static final String TAG = "PALSdk";
    final Context context;

    public PALSdk(Context context) {
        this.context = context;
    }

    public void generateAdNonce(VideoCard videoCard) {
        if (null == videoCard)
            return;
        videoCard.setNonce(UUID.randomUUID().toString().replace("-", ""));
        // Without a stored nonce the player would ask again, so nothing is resumed then.
        if (!GlobalFuncs.hasValue(videoCard.getNonce()))
            return;

        if (context instanceof MobiPlayVideo) {
            MobiPlayVideo activity = (MobiPlayVideo) context;
            activity.runOnUiThread(() -> activity.playVideoX(videoCard));
        } else if (context instanceof TVPlayerActivity) {
            TVPlayerActivity activity = (TVPlayerActivity) context;
            activity.runOnUiThread(() -> activity.playVideo(videoCard));
        } else {
            Log.w(TAG, "nonce set, but " + context + " has no player to resume");
        }
    }

    public void sendPlaybackStart() {
        Log.d(TAG, "playback start (PAL is not served)");
    }

    public void sendPlaybackEnd() {
        Log.d(TAG, "playback end (PAL is not served)");
    }
}

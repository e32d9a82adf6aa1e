/*
 * Turns VideoCards into Media3 items, adding WebVTT subtitles and, when an ad tag is configured,
 * an ads configuration with its macros filled in. My List ids are kept comma-joined in the
 * "my_list" preferences and copied into the My List playlist inside GlobalVars.videos.
 * Continue-watching positions go to the "cw" preferences, keyed by video id. Both stores need
 * GlobalVars.appContext; without it, reads come back empty and writes are skipped. Guide JSON is
 * turned into live VideoCards that play the channel's own stream.
 */
package com.alnerix.justcatstv.shared.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCaption;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Player helpers: media items, ad tags, subtitles, My List, EPG and continue-watching. */
public class PlayerUtils {
    /**
     * Preferences file holding one long playback position per video id.
     */
    static final String CW_PREFS = "cw";

    /**
     * Gson fills these fields by name, and absent fields stay 0 or null. Start and end are Unix
     * seconds, compared with currentTimeMillis()/1000.
     */
    static class EpgEntry {
        String id, title, description, thumbnail;
        long start, end;
    }

    public static MediaItem buildMediaItem(Context context, VideoCard videoCard, boolean forceHls) {
        boolean hls = forceHls || videoCard.isUse_hls();
        // HLS is used only when it is requested and an HLS URL exists. For example, forceHls true
        // with an empty hls_url still plays getUrl().
        String url = hls && GlobalFuncs.hasValue(videoCard.getHls_url()) ? videoCard.getHls_url() : videoCard.getUrl();

        List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
        if (null != videoCard.getCaptions()) {
            for (VideoCaption caption : videoCard.getCaptions()) {
                if (!GlobalFuncs.hasValue(caption.getSrc()))
                    continue;
                // English captions get the default selection flag, so with "en" and "fr" tracks
                // the English one is picked first. With no "en" track, none is flagged.
                subtitles.add(new MediaItem.SubtitleConfiguration.Builder(Uri.parse(caption.getSrc()))
                        .setMimeType(MimeTypes.TEXT_VTT)
                        .setLanguage(caption.getSrclang())
                        .setLabel(caption.getLabel())
                        .setSelectionFlags("en".equals(caption.getSrclang()) ? C.SELECTION_FLAG_DEFAULT : 0)
                        .build());
            }
        }

        return new MediaItem.Builder()
                .setMediaId(videoCard.getId())
                .setUri(GlobalFuncs.checkString(url))
                .setSubtitleConfigurations(subtitles)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(videoCard.getTitle()).build())
                .build();
    }

    /**
     * The nonce and content session id are replaced first, then each constant macro. A placeholder
     * with no matching value stays in the tag literally.
     */
    public static MediaItem configAdMediaItem(List<String> adBreaks, MediaItem content, VideoCard videoCard, PageModel pageModel) {
        if (null == GlobalVars.adModel || !GlobalFuncs.hasValue(GlobalVars.adModel.getAd_tag()))
            return content;
        String tag = GlobalVars.adModel.getAd_tag()
                .replace("[nonce]", encode(videoCard.getNonce()))
                .replace("[content_session_id]", encode(videoCard.getContentSessionID()));
        for (Map.Entry<String, String> macro : GlobalVars.constantMacros.entrySet())
            tag = tag.replace("[" + macro.getKey() + "]", encode(macro.getValue()));
        return content.buildUpon()
                .setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(Uri.parse(tag)).build())
                .build();
    }

    /**
     * Goes through checkString, then form-encodes as UTF-8, so a space becomes "+". Any failure
     * yields "", so the placeholder simply vanishes.
     */
    static String encode(String value) {
        try {
            return URLEncoder.encode(GlobalFuncs.checkString(value), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // ---- subtitles ----

    public static void configureSubtitleView(PlayerView playerView) {
        SubtitleView subtitleView = null == playerView ? null : playerView.getSubtitleView();
        if (null == subtitleView)
            return;
        // White text on a semi-transparent black background, with no window colour and a black
        // outline.
        subtitleView.setStyle(new CaptionStyleCompat(Color.WHITE, Color.parseColor("#80000000"), Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_OUTLINE, Color.BLACK, null));
        // 10% larger than the Media3 default fraction.
        subtitleView.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * 1.1f);
    }

    /**
     * Disabling the text track type stops subtitle selection in the player. Hiding the view also
     * covers a PlayerView with no player attached. INVISIBLE keeps the view's layout space.
     */
    public static void toggleSubtitles(PlayerView playerView, boolean off) {
        if (null == playerView)
            return;
        Player player = playerView.getPlayer();
        if (null != player)
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, off).build());
        if (null != playerView.getSubtitleView())
            playerView.getSubtitleView().setVisibility(off ? View.INVISIBLE : View.VISIBLE);
    }

    // ---- My List ----

    static SharedPreferences myListPrefs() {
        return GlobalVars.appContext.getSharedPreferences(GlobalVars.MY_LIST, Context.MODE_PRIVATE);
    }

    /**
     * Returns a fresh mutable set in stored order. Splitting "" gives one empty token, which is
     * dropped, and duplicate ids collapse.
     */
    static Set<String> myListIds() {
        Set<String> ids = new LinkedHashSet<>();
        if (null == GlobalVars.appContext)
            return ids;
        for (String id : myListPrefs().getString("ids", "").split(",")) {
            if (!id.isEmpty())
                ids.add(id);
        }
        return ids;
    }

    /**
     * Saves the ids, then copies them into the first playlist whose feature_client is "my_list",
     * creating its video list if it is absent. An id with no known card stays in the stored ids
     * and item ids but gets no card in the list.
     */
    static void saveMyList(Set<String> ids) {
        if (null != GlobalVars.appContext)
            myListPrefs().edit().putString("ids", String.join(",", ids)).apply();

        PlayList myList = null;
        for (PlayList playList : DataOrganizer.getAllPlaylists()) {
            if (GlobalVars.MY_LIST.equals(playList.getFeature_client())) {
                myList = playList;
                break;
            }
        }
        if (null == myList)
            return;
        List<VideoCard> videos = GlobalVars.videos.get(myList);
        if (null == videos) {
            videos = new ArrayList<>();
            GlobalVars.videos.put(myList, videos);
        }
        // Clearing and refilling keeps the list order equal to the id order.
        videos.clear();
        for (String id : ids) {
            VideoCard videoCard = DataOrganizer.getAVideoContent(id);
            if (null != videoCard)
                videos.add(videoCard);
        }
        myList.setItemIds(ids.toArray(new String[0]));
    }

    public static boolean inMyList(VideoCard videoCard) {
        // Reads the preferences on every call.
        return null != videoCard && myListIds().contains(videoCard.getId());
    }

    /**
     * Ignores a null id. Adding an id already present leaves the set unchanged, but the set is
     * still saved again.
     */
    public static void addTMyList(VideoCard videoCard) {
        if (null == videoCard || null == videoCard.getId())
            return;
        Set<String> ids = myListIds();
        ids.add(videoCard.getId());
        saveMyList(ids);
    }

    public static void deleteFromMyList(VideoCard videoCard) {
        if (null == videoCard)
            return;
        Set<String> ids = myListIds();
        ids.remove(videoCard.getId());
        saveMyList(ids);
    }

    // ---- EPG ----

    public static List<VideoCard> getEpgData(VideoCard videoCard) {
        // Returns an empty list for a null card, no guide URL or a null parse. After an exception
        // the error is logged and the entries built so far are returned.
        ArrayList<VideoCard> epg = new ArrayList<>();
        if (null == videoCard || !GlobalFuncs.hasValue(videoCard.getEpg()))
            return epg;
        try (InputStream in = GlobalFuncs.openStream(GlobalVars.appContext, videoCard.getEpg())) {
            List<EpgEntry> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<List<EpgEntry>>() {
            }.getType());
            if (null == entries)
                return epg;
            // With now=1000, an entry ending at 900 is skipped. An entry ending at 0 (no end
            // given) or at 1200 is kept.
            long now = System.currentTimeMillis() / 1000;
            for (EpgEntry entry : entries) {
                if (entry.end > 0 && entry.end <= now)
                    continue;
                // Each programme copies the channel's stream URLs and guide, so choosing it plays
                // the channel. It is marked live, so no continue-watching position is stored for
                // it.
                VideoCard programme = new VideoCard();
                programme.setId(entry.id);
                programme.setTitle(entry.title);
                // Stored as decimal strings; TvEpgList.isCurrent parses them back with
                // Long.parseLong.
                programme.setStartTime(String.valueOf(entry.start));
                programme.setEndTime(String.valueOf(entry.end));
                programme.setDescription(GlobalFuncs.hasValue(entry.description) ? entry.description : GlobalFuncs.getTimeRange(programme.getStartTime(), programme.getEndTime()));
                programme.setThumbnail(GlobalFuncs.hasValue(entry.thumbnail) ? entry.thumbnail : videoCard.getThumbnail());
                programme.setUrl(videoCard.getUrl());
                programme.setHls_url(videoCard.getHls_url());
                programme.setEpg(videoCard.getEpg());
                programme.setIs_live_streaming(true);
                epg.add(programme);
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
        return epg;
    }

    // ---- continue watching ----

    public static void sendVideoEnd(GlobalVars.reasonVideoEnd reason, long position, VideoCard videoCard, PageModel pageModel, Context... context) {
        if (null == videoCard)
            return;
        // The optional context falls back to GlobalVars.appContext when none is passed or the
        // first one is null.
        Context ctx = context.length > 0 && null != context[0] ? context[0] : GlobalVars.appContext;
        int duration = GlobalFuncs.toInt(videoCard.getVideoDuration());
        // Position is compared with duration×950. For duration 600 the threshold is 570000, so
        // position 580000 counts as finished even without VIDEO_END.
        boolean finished = reason == GlobalVars.reasonVideoEnd.VIDEO_END || (duration > 0 && position >= duration * 950L);
        // Live streams and cards without an id never touch the store. A position of 0 neither
        // saves nor deletes.
        if (null != ctx && null != videoCard.getId() && !videoCard.isIs_live_streaming()) {
            if (finished) {
                deleteCw(videoCard);
            } else if (position > 0) {
                ctx.getSharedPreferences(CW_PREFS, Context.MODE_PRIVATE).edit().putLong(videoCard.getId(), position).apply();
                videoCard.setCwPos(position);
            }
        }
        // Sent for every non-null card, live ones included, whatever happened above.
        new Analytics("29", videoCard, pageModel, position, reason.name()).start();
    }

    public static void deleteCw(VideoCard videoCard) {
        if (null == videoCard)
            return;
        // The in-memory position is reset even when no context exists to clear the stored one.
        videoCard.setCwPos(0);
        if (null != GlobalVars.appContext && null != videoCard.getId())
            GlobalVars.appContext.getSharedPreferences(CW_PREFS, Context.MODE_PRIVATE).edit().remove(videoCard.getId()).apply();
    }
}

/*
 * Shared static state for the whole app: the start-up values, the ad settings and the loaded
 * catalogue, read and written directly by the player helpers and screens. Several fields work
 * together. GlobalVars.MY_LIST names both the My List preferences file and the playlist feature
 * marker. The My List playlist's cards sit in `videos`. `appContext` must be set before any
 * preferences are read.
 */
package com.alnerix.justcatstv.shared.utils;

import android.content.Context;

import com.alnerix.justcatstv.shared.models.AdModel;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.models.graphics.AppGraphics;
import com.alnerix.justcatstv.shared.models.graphics.MenuBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** App-wide state: the loaded catalogue and the start-up values. */
public class GlobalVars {
    public static final String MY_LIST = "my_list";
    public static String USER_AGENT = "JustCatsTV";

    public static Context appContext;
    public static String analyticsUrl = "", usercentricsSettingsId, TCF;
    public static AppGraphics graphics;
    public static MenuBar menuBar;
    /**
     * Starts non-null. An empty or missing ad tag makes PlayerUtils.configAdMediaItem return the
     * content item unchanged.
     */
    public static AdModel adModel = new AdModel();

    public static LinkedHashMap<PlayList, List<VideoCard>> videos = new LinkedHashMap<>();
    public static ArrayList<VideoCard> allVideos = new ArrayList<>();
    public static List<PlayList> allPlaylists = new ArrayList<>();
    public static List<PageModel> allPages = new ArrayList<>();
    public static Map<PageModel, List<PlayList>> menus = new LinkedHashMap<>();
    public static Map<String, Boolean> plugins = new HashMap<>();
    /**
     * Each key K replaces the literal placeholder "[K]" in the ad tag, after URL-encoding its
     * value.
     */
    public static Map<String, String> constantMacros = new HashMap<>();

    /**
     * Only googleServicesAvailable starts at -1. Both page ids start at 0 until set;
     * TVHome.onCreate sets homePageId.
     */
    public static int homePageId, searchPageId, googleServicesAvailable = -1;
    public static int playPauseBtnColor = 0xFFF15D36, videoHomePlayColor = 0xFFF15D36;
    public static boolean myListEnabled, hasHomeScreen = true, isLTR = true, playerDirectChannel;

    public enum AdPoints {
        on_app_open, on_content_click, on_content_play
    }

    public enum PLUGINTEMPLATES {
        usercentrics
    }

    /**
     * VIDEO_END counts a video as finished for continue-watching. Every reason's name is sent to
     * analytics.
     */
    public enum reasonVideoEnd {
        BACK_CLICK, EXIT_PLAYER, PLAYER_ERROR, SELECT_DIFF_VIDEO, VIDEO_END, VIDEO_NEXT, VIDEO_PREV
    }
}

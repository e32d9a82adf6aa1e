/*
 * Parses the catalogue JSON with Gson and copies it into GlobalVars, replacing missing collections
 * and objects with empty defaults. It then derives shared state: a playlist-to-cards map, a
 * page-to-categories menu map, the home page id, the restored My List, and continue-watching
 * positions from SharedPreferences. All other methods do linear scans over the GlobalVars lists,
 * so they return empty results until load has run. Calling load again replaces every collection it
 * writes.
 */
package com.alnerix.justcatstv.shared.utils;

import android.content.Context;

import com.alnerix.justcatstv.shared.models.AdModel;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.models.graphics.AppGraphics;
import com.alnerix.justcatstv.shared.models.graphics.MenuBar;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Loads the catalogue JSON into GlobalVars and answers look-ups on it. */
public class DataOrganizer {

    /**
     * Field names mirror the JSON keys because Gson maps by field name. A missing key leaves null,
     * 0 or false.
     */
    static class Catalogue {
        String analytics_url, usercentrics_settings_id;
        int home_page_id;
        boolean my_list_enabled, player_direct_channel;
        AppGraphics graphics;
        MenuBar menu_bar;
        AdModel ad_model;
        Map<String, Boolean> plugins;
        Map<String, String> constant_macros;
        List<PageModel> pages;
        List<PlayList> playlists;
        List<VideoCard> videos;
    }

    public static void load(InputStream catalogue) {
        // The reader is not closed here, so the caller must close the stream. Every later step
        // depends on the parsed object.
        Catalogue c = new Gson().fromJson(new InputStreamReader(catalogue, StandardCharsets.UTF_8), Catalogue.class);

        // An empty string, rather than null, makes Analytics.run's hasValue check skip sending
        // events.
        GlobalVars.analyticsUrl = null == c.analytics_url ? "" : c.analytics_url;
        GlobalVars.usercentricsSettingsId = c.usercentrics_settings_id;
        GlobalVars.myListEnabled = c.my_list_enabled;
        GlobalVars.playerDirectChannel = c.player_direct_channel;
        GlobalVars.graphics = null == c.graphics ? new AppGraphics() : c.graphics;
        GlobalVars.menuBar = c.menu_bar;
        GlobalVars.adModel = null == c.ad_model ? new AdModel() : c.ad_model;
        // Fresh mutable copies are made so later writes, such as consent results added to plugins
        // and constantMacros, go into GlobalVars only. A later load replaces these maps and drops
        // any such writes.
        GlobalVars.plugins = null == c.plugins ? new HashMap<>() : new HashMap<>(c.plugins);
        GlobalVars.constantMacros = null == c.constant_macros ? new HashMap<>() : new HashMap<>(c.constant_macros);
        GlobalVars.allPages = null == c.pages ? new ArrayList<>() : new ArrayList<>(c.pages);
        GlobalVars.allPlaylists = null == c.playlists ? new ArrayList<>() : new ArrayList<>(c.playlists);
        GlobalVars.allVideos = null == c.videos ? new ArrayList<>() : new ArrayList<>(c.videos);

        // A LinkedHashMap keeps the catalogue's playlist order. Item ids that match no video are
        // dropped from each list.
        GlobalVars.videos = new LinkedHashMap<>();
        for (PlayList playList : GlobalVars.allPlaylists) {
            GlobalVars.videos.put(playList, getVideos(playList.getItemIds()));
        }

        GlobalVars.menus = new LinkedHashMap<>();
        List<String> notInMenu = Arrays.asList("live", "store");
        for (PageModel page : GlobalVars.allPages) {
            // String.valueOf turns a null field into "null", so a null field is compared without
            // throwing. Comparison is in lower case, so a page titled "Live" is also kept out of
            // the menu.
            if (!notInMenu.contains(String.valueOf(page.getPage_client_class()).toLowerCase()) && !notInMenu.contains(String.valueOf(page.getMenu_title()).toLowerCase()))
                GlobalVars.menus.put(page, getPageCategories(page));
        }

        // A non-zero home_page_id from the catalogue wins. Zero falls back to the type id of the
        // page whose client class is "home".
        GlobalVars.homePageId = c.home_page_id;
        PageModel home = getPage("home", null, -1, -1);
        if (0 == GlobalVars.homePageId && null != home)
            GlobalVars.homePageId = home.getPage_type_id();

        // Must run after the videos map is built, because it refills the My List entry of that
        // map.
        restoreMyList();

        if (null != GlobalVars.appContext) {
            // Saved positions are keyed by video id. Only Long values are applied; any other
            // stored type is ignored.
            Map<String, ?> positions = GlobalVars.appContext.getSharedPreferences("cw", Context.MODE_PRIVATE).getAll();
            for (VideoCard video : GlobalVars.allVideos) {
                if (positions.get(video.getId()) instanceof Long)
                    video.setCwPos((Long) positions.get(video.getId()));
            }
        }
    }

    /**
     * Replaces the My List contents with the ids saved as a comma-joined string. The list is
     * cleared in place because it is the same object stored in GlobalVars.videos. For example,
     * saved "v1,v9,v3" with no video v9 gives the cards v1 and v3 and item ids ["v1","v3"].
     * Nothing happens when there is no My List playlist or no app context.
     */
    static void restoreMyList() {
        PlayList myList = getMyList();
        if (null == myList || null == GlobalVars.appContext)
            return;

        String ids = GlobalVars.appContext.getSharedPreferences("my_list", Context.MODE_PRIVATE).getString("ids", "");
        List<VideoCard> saved = getVideos(ids.split(","));
        List<VideoCard> list = GlobalVars.videos.get(myList);
        list.clear();
        list.addAll(saved);

        String[] itemIds = new String[saved.size()];
        for (int i = 0; i < itemIds.length; i++)
            itemIds[i] = saved.get(i).getId();
        myList.setItemIds(itemIds);
    }

    /**
     * Keeps the order of the given ids, keeps duplicates, and skips ids with no matching video. A
     * null array gives an empty list.
     */
    static ArrayList<VideoCard> getVideos(String[] ids) {
        ArrayList<VideoCard> list = new ArrayList<>();
        if (null == ids)
            return list;
        for (String id : ids) {
            VideoCard video = getAVideoContent(id);
            if (null != video)
                list.add(video);
        }
        return list;
    }

    static PlayList getMyList() {
        for (PlayList playList : GlobalVars.allPlaylists) {
            // The first playlist whose feature_client equals MY_LIST is treated as the user's
            // list.
            if (GlobalVars.MY_LIST.equals(playList.getFeature_client()))
                return playList;
        }
        return null;
    }

    static List<PlayList> getPlaylists(String[] ids) {
        List<PlayList> list = new ArrayList<>();
        if (null == ids)
            return list;
        for (String id : ids) {
            PlayList playList = getAPlaylist(id);
            if (null != playList)
                list.add(playList);
        }
        return list;
    }

    /**
     * Criteria are tried in fixed precedence: page type id, then page id, then client class or
     * menu title. Each pass returns the first match in catalogue order. Callers pass -1 and null
     * for criteria they do not use, as load does when it looks up "home".
     */
    public static PageModel getPage(String clientClass, String menuTitle, int pageTypeId, int pageId) {
        for (PageModel page : GlobalVars.allPages) {
            if (page.getPage_type_id() == pageTypeId)
                return page;
        }
        for (PageModel page : GlobalVars.allPages) {
            if (page.getPage_id() == pageId)
                return page;
        }
        for (PageModel page : GlobalVars.allPages) {
            if ((null != clientClass && clientClass.equals(page.getPage_client_class())) || (null != menuTitle && menuTitle.equals(page.getMenu_title())))
                return page;
        }
        return null;
    }

    public static List<PlayList> getPageContainer(int pageId) {
        List<PlayList> containers = new ArrayList<>();
        for (PageModel page : GlobalVars.allPages) {
            // Only the first page with this id is used. Of its categories, only those with at
            // least one child become containers.
            if (page.getPage_id() == pageId) {
                for (PlayList playList : getPageCategories(page)) {
                    if (null != playList.getChildren() && playList.getChildren().length > 0)
                        containers.add(playList);
                }
                break;
            }
        }
        return containers;
    }

    public static List<PlayList> getPageChildCategories(PlayList container) {
        return null == container ? new ArrayList<>() : getPlaylists(container.getChildren());
    }

    public static List<PlayList> getPageCategories(PageModel page) {
        return null == page ? new ArrayList<>() : getPlaylists(page.getCategories());
    }

    public static List<VideoCard> getMyListPlaylist() {
        return getPlayListVideos(getMyList());
    }

    public static List<VideoCard> getPlayListVideos(PlayList playList) {
        // Returns the live list held in GlobalVars.videos, so a caller that changes it changes
        // shared state. Unknown or null playlists get a new empty list.
        List<VideoCard> list = null == playList ? null : GlobalVars.videos.get(playList);
        return null == list ? new ArrayList<>() : list;
    }

    public static PlayList getAPlaylist(String entityId) {
        if (null == entityId)
            return null;
        for (PlayList playList : GlobalVars.allPlaylists) {
            if (entityId.equals(playList.getEntity_id()))
                return playList;
        }
        return null;
    }

    public static Map<PlayList, List<VideoCard>> bindAllPlaylistVideos() {
        // This is a shallow copy: the map is new but the card lists are still shared.
        return new LinkedHashMap<>(GlobalVars.videos);
    }

    public static List<PlayList> getAllPlaylists() {
        // Returns the shared list itself, not a copy.
        return GlobalVars.allPlaylists;
    }

    public static VideoCard getAVideoContent(String videoId) {
        if (null == videoId)
            return null;
        for (VideoCard video : GlobalVars.allVideos) {
            if (videoId.equals(video.getId()))
                return video;
        }
        return null;
    }

    /**
     * The My List playlist is skipped so the video's source playlist is reported. A card matches
     * by identity or by equal id, and the first playlist in map order wins.
     */
    public static PlayList getVideoPlaylist(VideoCard video) {
        if (null == video)
            return null;
        for (Map.Entry<PlayList, List<VideoCard>> entry : GlobalVars.videos.entrySet()) {
            if (GlobalVars.MY_LIST.equals(entry.getKey().getFeature_client()))
                continue;
            for (VideoCard card : entry.getValue()) {
                if (card == video || (null != card.getId() && card.getId().equals(video.getId())))
                    return entry.getKey();
            }
        }
        return null;
    }
}

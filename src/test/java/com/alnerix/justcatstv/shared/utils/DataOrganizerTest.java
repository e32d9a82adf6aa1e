/*
 * Robolectric tests of DataOrganizer.load and getPage. load reads a catalogue JSON stream and
 * fills the shared GlobalVars tables: pages, menus, playlists with their videos, all videos and
 * the home page id. It also restores My List from the my_list preferences. Each test loads its own
 * catalogue before checking those tables, and ids turns a video list into its ids in order.
 */
package com.alnerix.justcatstv.shared.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The catalogue load (issue 2) and the page look-ups the phone's home screen rests on (issue 3). */
@RunWith(RobolectricTestRunner.class)
public class DataOrganizerTest {

    /**
     * Keeps list order, so the checks compare order as well as content.
     */
    static List<String> ids(List<VideoCard> videos) {
        List<String> out = new ArrayList<>();
        for (VideoCard video : videos)
            out.add(video.getId());
        return out;
    }

    @Test
    public void catalogueLoadsPagesAndVideosInCatalogueOrderAndRestoresMyList() throws Exception {
        // commit writes at once, before load reads the value. Id 999 is not in the catalogue, so
        // the restore drops it and keeps 105 then 102.
        GlobalVars.appContext.getSharedPreferences("my_list", Context.MODE_PRIVATE).edit().putString("ids", "105,999,102").commit();
        DataOrganizer.load(GlobalVars.appContext.getAssets().open("catalogue.json"));

        List<Integer> pages = new ArrayList<>();
        for (PageModel page : GlobalVars.allPages)
            pages.add(page.getPage_type_id());
        // Pages keep catalogue order, listed here by their type ids.
        assertEquals(Arrays.asList(1, 3, 6, 2, 5), pages);
        List<String> menus = new ArrayList<>();
        for (PageModel page : GlobalVars.menus.keySet())
            menus.add(page.getMenu_title());
        // The menu map's keys keep catalogue order, so the map must preserve insertion order.
        assertEquals(Arrays.asList("Home", "Categories", "Search", "About"), menus);
        assertEquals(1, GlobalVars.homePageId);

        List<String> playlists = new ArrayList<>();
        for (PlayList playList : GlobalVars.videos.keySet())
            playlists.add(playList.getEntity_id());
        // my_list comes after every playlist of the catalogue.
        assertEquals(Arrays.asList("home_container", "cat_live", "cat_funny", "cat_sleepy", "cat_kittens", "my_list"), playlists);
        assertEquals(Arrays.asList("105", "106", "107"), ids(GlobalVars.videos.get(DataOrganizer.getAPlaylist("cat_sleepy"))));
        assertEquals(10, GlobalVars.allVideos.size());
        assertEquals(Arrays.asList("105", "102"), ids(DataOrganizer.getMyListPlaylist()));
    }

    @Test
    public void getPageFindsByTypeIdThenPageIdThenClassOrTitle() {
        // The two pages swap page_id and page_type_id (7 and 1), so each lookup shows which field
        // is tried first.
        DataOrganizer.load(new ByteArrayInputStream(("{\"pages\":["
                + "{\"page_id\":7,\"page_type_id\":1,\"page_client_class\":\"home\",\"menu_title\":\"Start\"},"
                + "{\"page_id\":1,\"page_type_id\":7,\"page_client_class\":\"hub\",\"menu_title\":\"Hub\"}]}")
                .getBytes(StandardCharsets.UTF_8)));
        PageModel home = GlobalVars.allPages.get(0), hub = GlobalVars.allPages.get(1);
        // Trace: with 1,1 both pages match, and home wins through its type id 1. With 7,7 hub wins
        // through its type id 7, ahead of home's page id 7.
        assertEquals(home, DataOrganizer.getPage(null, null, 1, 1));
        assertEquals(hub, DataOrganizer.getPage(null, null, 7, 7));
        // With 9,7 no type id matches, and home's page id 7 wins over the class "hub". With 9,9
        // only the class can match.
        assertEquals(home, DataOrganizer.getPage("hub", null, 9, 7));
        assertEquals(hub, DataOrganizer.getPage("hub", null, 9, 9));
        // The menu title is the last key tried; when nothing matches, getPage returns null.
        assertEquals(home, DataOrganizer.getPage(null, "Start", 9, 9));
        assertNull(DataOrganizer.getPage(null, null, 9, 9));
        assertEquals(1, GlobalVars.homePageId);
    }
}

/*
 * Robolectric tests drive the phone search screen, the My List screen and the player on a portrait
 * phone layout, and check what they show by reading the title of each card laid out in a
 * RecyclerView. Each test starts one activity through start, which keeps its controller so
 * tearDown can pause, stop and destroy it. The tests then run the shared idle and await helpers
 * before checking. My List changes go through PlayerUtils and land in the shared preferences file
 * named by GlobalVars.MY_LIST. DataOrganizer.load reads that file back. playing walks the whole
 * window for video card lists, and reads a card's playStatus badge.
 */
package com.alnerix.justcatstv.mobile.activities;

import static com.alnerix.justcatstv.mobile.activities.MobiHomeTest.await;
import static com.alnerix.justcatstv.mobile.activities.MobiHomeTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.mobile.adapters.SearchableVideosAdapter;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.shared.utils.PlayerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.time.Year;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Phone search, the My List screen, My List kept across a restart, and the player's lists marking the playing card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port")
public class SearchAndMyListTest {
    /**
     * Holds the activity last started; start overwrites it, so tearDown ends only that one.
     */
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() {
        // Null when a test fails before it starts any activity.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    @Test
    public void searchFiltersTitlesIgnoringCaseAndOpensAResult() {
        MobiSearch search = start(MobiSearch.class, new Intent());
        SearchView field = search.findViewById(R.id.search);
        TextView count = search.findViewById(R.id.searchCount);
        RecyclerView list = search.findViewById(R.id.searchRV);
        // With an empty query every catalogue video is listed, and the catalogue holds 10.
        assertEquals("10 results", count.getText().toString());

        // Matching ignores case, so "CAT" finds the two titles that contain "Cat"; false means the
        // query is typed, not submitted.
        field.setQuery("CAT", false);
        idle();
        assertEquals("2 results", count.getText().toString());
        assertEquals(Arrays.asList("Cat Cam Live", "Cat vs Cucumber"), titles(list));

        field.setQuery("no such cat", false);
        idle();
        // Even zero keeps the plural wording.
        assertEquals("0 results", count.getText().toString());
        assertEquals(Collections.emptyList(), titles(list));

        // The cards made for an earlier query are reused: the tap must open the card shown now.
        field.setQuery("yarn", false);
        idle();
        assertEquals(Arrays.asList("Yarn Ball"), titles(list));
        // The only card shown is child 0, which must now be bound to Yarn Ball and not to a card
        // left from an earlier query.
        list.getChildAt(0).performClick();
        idle();
        View dialog = search.findViewById(R.id.dialogHolder);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("Yarn Ball", ((TextView) dialog.findViewById(R.id.dialogVideoTitle)).getText().toString());
        dialog.findViewById(R.id.videoPlay).performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(MobiPlayVideo.class.getName(), play.getComponent().getClassName());
        // The play intent carries the video id, not its title: 109 is Yarn Ball.
        assertEquals("109", play.getStringExtra("video_to_play"));

        search.findViewById(R.id.backBtn).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void myListShowsSavedVideosAndIsUpToDateWhenShownAgain() {
        MyList myList = start(MyList.class, new Intent());
        RecyclerView list = myList.findViewById(R.id.myListRV);
        // The list starts empty because nothing was saved to My List in this test.
        assertEquals(0, list.getAdapter().getItemCount());

        // The adds happen while the screen is already shown, so only the pause and resume below
        // can bring them into the list.
        PlayerUtils.addTMyList(DataOrganizer.getAVideoContent("105"));
        PlayerUtils.addTMyList(DataOrganizer.getAVideoContent("108"));
        controller.pause().resume();
        idle();
        // Cards follow the order of adding: 105 first, then 108.
        assertEquals(Arrays.asList("Sunbeam Nap", "First Steps"), titles(list));

        // Child 1 is the second card, First Steps.
        list.getChildAt(1).performClick();
        idle();
        View dialog = myList.findViewById(R.id.dialogHolder);
        assertEquals("First Steps", ((TextView) dialog.findViewById(R.id.dialogVideoTitle)).getText().toString());
        // The My List button toggles membership, so a tap on a saved video removes it.
        dialog.findViewById(R.id.myListHolder).performClick();
        assertFalse(PlayerUtils.inMyList(DataOrganizer.getAVideoContent("108")));
        // A video just removed from My List can still be played from the open dialog.
        dialog.findViewById(R.id.videoPlay).performClick();
        Intent play = shadowOf(myList).getNextStartedActivity();
        assertEquals(MobiPlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("108", play.getStringExtra("video_to_play"));

        // Showing the screen again drops the removed video.
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList("Sunbeam Nap"), titles(list));
    }

    @Test
    public void myListKeepsItsIdsAcrossARestart() throws Exception {
        // Trace: 102, then 102 and 105, then 102 is added again and deleted, then 108 is added.
        // The stored value 105,108 shows that no copy of 102 is left.
        PlayerUtils.addTMyList(DataOrganizer.getAVideoContent("102"));
        PlayerUtils.addTMyList(DataOrganizer.getAVideoContent("105"));
        PlayerUtils.addTMyList(DataOrganizer.getAVideoContent("102"));
        PlayerUtils.deleteFromMyList(DataOrganizer.getAVideoContent("102"));
        PlayerUtils.addTMyList(DataOrganizer.getAVideoContent("108"));
        assertEquals("105,108", GlobalVars.appContext.getSharedPreferences(GlobalVars.MY_LIST, Context.MODE_PRIVATE).getString("ids", null));

        // Reloading the catalogue rebuilds the in-memory tables and reads My List back from
        // preferences, as a fresh start would.
        try (InputStream catalogue = GlobalVars.appContext.getAssets().open("catalogue.json")) {
            DataOrganizer.load(catalogue);
        }
        assertTrue(PlayerUtils.inMyList(DataOrganizer.getAVideoContent("105")));
        assertFalse(PlayerUtils.inMyList(DataOrganizer.getAVideoContent("102")));
        // The my_list playlist keeps the stored order of the ids.
        assertEquals(Arrays.asList("105", "108"), Arrays.asList(DataOrganizer.getAPlaylist("my_list").getItemIds()));
        assertEquals(Arrays.asList(DataOrganizer.getAVideoContent("105"), DataOrganizer.getAVideoContent("108")),
                DataOrganizer.getPlayListVideos(DataOrganizer.getAPlaylist("my_list")));

        // A new My List screen shows the restored videos in the same order.
        MyList myList = start(MyList.class, new Intent());
        assertEquals(Arrays.asList("Sunbeam Nap", "First Steps"), titles(myList.findViewById(R.id.myListRV)));
    }

    @Test
    public void playerMoreVideosMarksNoCardWhenThePlayingVideoIsNotInIt() throws Exception {
        // Video 102 is played inside cat_sleepy, a playlist that does not hold it, so no card may
        // show the badge. The wait stops once the first card is shown.
        MobiPlayVideo player = start(MobiPlayVideo.class, playIntent("102", "cat_sleepy"));
        await(() -> playing(player, "Sunbeam Nap") != null);
        assertEquals(Arrays.asList(false, false, false), Arrays.asList(playing(player, "Sunbeam Nap"),
                playing(player, "The Purring Loaf"), playing(player, "Night Hunt (Uncut)")));
    }

    @Test
    public void playerEpgMarksTheProgrammeOnAirNow() throws Exception {
        MobiPlayVideo player = start(MobiPlayVideo.class, playIntent("101", "cat_live"));
        // The guide titles are built from the current UTC year. The one named for this year must
        // be on air and the next year's must not.
        int year = Year.now(ZoneOffset.UTC).getValue();
        String now = "Cat Cam " + year, next = "Cat Cam " + (year + 1);
        // Both cards must be shown before checking, since playing returns null otherwise and
        // assertTrue would fail on unboxing it.
        await(() -> playing(player, now) != null && playing(player, next) != null);
        assertTrue(playing(player, now));
        assertFalse(playing(player, next));
    }

    /**
     * setup takes the activity through create, start, resume and visible. The controller is kept
     * for tearDown, and idle lets the posted work finish before the activity is returned.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controller = c;
        idle();
        return c.get();
    }

    /**
     * pageId 1 is the page id the home page gets in these tests.
     */
    private static Intent playIntent(String videoId, String playlistId) {
        return new Intent(GlobalVars.appContext, MobiPlayVideo.class).putExtra("video_to_play", videoId)
                .putExtra("playlist", playlistId).putExtra("pageId", 1);
    }

    /**
     * Only the children laid out now are read, so the list is what is on screen, not every item
     * the adapter holds.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        return titles;
    }

    /** Whether the shown card titled so wears the "Now playing" badge; null when no such card is shown. */
    private static Boolean playing(Activity activity, String title) {
        // The search starts from the decor view, so cards in every list of the window are found.
        List<View> cards = new ArrayList<>();
        collectCards(activity.getWindow().getDecorView(), cards);
        for (View card : cards) {
            // isShown skips cards in hidden lists, and the first card with the matching title
            // decides.
            if (card.isShown() && title.equals(((TextView) card.findViewById(R.id.title_text)).getText().toString()))
                return card.findViewById(R.id.playStatus).getVisibility() == View.VISIBLE;
        }
        return null;
    }

    /**
     * The recursion stops at a RecyclerView backed by SearchableVideosAdapter and takes its
     * children as cards. Any other ViewGroup, other RecyclerViews included, is searched further
     * down.
     */
    private static void collectCards(View view, List<View> cards) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof SearchableVideosAdapter) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++)
                cards.add(((RecyclerView) view).getChildAt(i));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectCards(((ViewGroup) view).getChildAt(i), cards);
        }
    }
}

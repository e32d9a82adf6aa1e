/*
 * Robolectric tests that start MobiHome on the catalogue held by DataOrganizer and GlobalVars,
 * then check what a user sees and which screens get started. The static helpers walk only shown
 * views to collect texts, click the nearest clickable holder of a text, pick drawer items by title
 * and read the fragment in mobile_content_frame. Each helper idles the main looper after acting so
 * posted work has run. A started screen is read as the class name of the shadow's next started
 * intent. Some tests replace the pages, menus, plugins or catalogue before starting, so MobiHome
 * builds its drawer and pages from that data instead.
 */
package com.alnerix.justcatstv.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.mobile.fragments.MobiAboutUs;
import com.alnerix.justcatstv.mobile.fragments.MobiHub;
import com.alnerix.justcatstv.mobile.fragments.MobiInitialHome;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalVars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** Issue 3: the phone's home screen as a user runs it from MobiHome on the shipped catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port")
public class MobiHomeTest {

    // ---- helpers shared with AllCategoriesTest ----

    static void idle() {
        // Runs every task already due on the main looper. Without it, fragment transactions and
        // clicks posted by the app would not yet have run when the test checks their result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (image loads run on a background thread). */
    static void await(Callable<Boolean> condition) throws Exception {
        // Polls at most 150 times with a 20 ms sleep, about 3 seconds in all. It idles between
        // polls so results that background threads post back to the main looper get delivered. The
        // final assert fails the test if the condition never holds.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.call());
    }

    /** The texts on the screen under view, in drawing order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view is skipped together with all its children, so texts of a gone dialog or
        // page never count. Empty TextViews are skipped as well.
        if (!view.isShown())
            return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        // Children are visited in index order after their parent, so the list is a depth-first
        // walk of the shown tree.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /**
     * Depth-first search over shown views for the first TextView whose text equals the given
     * string exactly; returns null when none matches. contentEquals compares against the
     * CharSequence, so styled text matches too.
     */
    static TextView find(View view, String text) {
        if (!view.isShown())
            return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (null != found)
                    return found;
            }
        return null;
    }

    /** Taps the text as a user would: the nearest clickable view holding it gets the click. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no text " + text, view);
        // Climbs from the found label to its nearest clickable ancestor, so the row or card
        // holding the text gets the click rather than the label itself.
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /**
     * A null intent gives a plain launch. setup() runs the activity through create, start and
     * resume, and the idle lets the first page commit.
     */
    static MobiHome start(Intent intent) {
        MobiHome home = Robolectric.buildActivity(MobiHome.class, intent).setup().get();
        idle();
        return home;
    }

    /**
     * Compares each drawer item's title and fires the action of every item that matches. It then
     * idles once, so the page change has been committed before the caller reads page().
     */
    static void pick(MobiHome home, String menuTitle) {
        Menu menu = home.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (menuTitle.contentEquals(menu.getItem(i).getTitle()))
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
        idle();
    }

    static Fragment page(MobiHome home) {
        // Returns the fragment currently in the home content frame. The tests check its type to
        // tell which page was loaded.
        return home.getSupportFragmentManager().findFragmentById(R.id.mobile_content_frame);
    }

    /** The options menu lives in the toolbar, the support action bar. */
    static void option(MobiHome home, int id) {
        // Calls the activity's handler directly with the item taken from the toolbar menu, as a
        // tap on that item would.
        home.onOptionsItemSelected(home.homeToolBar.getMenu().findItem(id));
        idle();
    }

    static String started(Activity activity) {
        // Pops the next started intent from the shadow, so each call consumes one; it returns null
        // when nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return null == intent ? null : intent.getComponent().getClassName();
    }

    // ---- jobs ----

    @Test
    public void drawerListsPagesAndLoadsThePickedOne() throws Exception {
        MobiHome home = start(null);
        // the start got Play services' answer (no usable ones here), not a manifest error
        assertNotEquals(-1, GlobalVars.googleServicesAvailable);
        Menu menu = home.navigationView.getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++)
            titles.add(menu.getItem(i).getTitle().toString());
        assertEquals(Arrays.asList("Home", "Categories", "Search", "About"), titles);
        // The About item's icon and the toolbar logo load off the main thread, so the test waits
        // for both drawables before checking visibility.
        await(() -> null != menu.getItem(3).getIcon() && null != home.appToolbarLogo.getDrawable());
        assertEquals(View.VISIBLE, home.appToolbarLogo.getVisibility());
        assertTrue(page(home) instanceof MobiInitialHome);

        pick(home, "Categories");
        assertTrue(page(home) instanceof MobiHub);
        pick(home, "About");
        assertTrue(page(home) instanceof MobiAboutUs);
        pick(home, "Home");
        assertTrue(page(home) instanceof MobiInitialHome);
        // Search does not replace the page in the frame. It starts MobiSearch and records the
        // search page id 2 in GlobalVars.
        pick(home, "Search");
        assertEquals(MobiSearch.class.getName(), started(home));
        assertEquals(2, GlobalVars.searchPageId);
    }

    @Test
    public void withNoPagesTheDrawerIsLocked() {
        // With no pages and no menus before start, the drawer has nothing to show. The navigation
        // icon is therefore absent and the drawer is locked closed.
        GlobalVars.allPages = new ArrayList<>();
        GlobalVars.menus = new LinkedHashMap<>();
        MobiHome home = start(null);
        assertEquals(0, home.navigationView.getMenu().size());
        assertNull(home.homeToolBar.getNavigationIcon());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, home.drawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void homePageShowsStoriesTopCardAndRowsInCatalogueOrder() {
        MobiHome home = start(null);
        MobiInitialHome page = (MobiInitialHome) page(home);
        View root = page.requireView();
        assertEquals(Arrays.asList("Live Now", "Funny Cats", "Sleepy Cats", "Kittens", "More"),
                texts(root.findViewById(R.id.categoryListRecyclerView)));
        // The top card is the first video of the first detailed-carousel category, not of the first row.
        assertEquals("Cat vs Cucumber", ((TextView) root.findViewById(R.id.mobileDVVideoTitle)).getText().toString());
        List<String> rows = texts(root.findViewById(R.id.videoListRecyclerView));
        // Duration labels such as "00:03" and "LIVE" badges are removed, so what remains is each
        // row title followed by its video titles.
        rows.removeIf(t -> t.matches("\\d\\d:\\d\\d|LIVE"));
        assertEquals(Arrays.asList("Live Now", "Cat Cam Live", "Funny Cats", "Cat vs Cucumber", "The Box Jump", "Laser Chase",
                "Sleepy Cats", "Sunbeam Nap", "The Purring Loaf", "Night Hunt (Uncut)",
                "Kittens", "First Steps", "Yarn Ball", "Milk Time"), rows);

        // The More tile opens no page inside MobiHome. It starts AllCategories with the home
        // page's model, whose page id is 1.
        tap(home, "More");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AllCategories.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, ((PageModel) intent.getParcelableExtra("pageModel")).getPage_id());
    }

    @Test
    public void tappingACardOpensItsInfoDialogWhosePlayStartsThePlayer() throws Exception {
        MobiHome home = start(null);
        LinearLayout dialog = ((MobiInitialHome) page(home)).dialogHolder;
        tap(home, "The Box Jump");
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // The dialog's text order is title, duration, views, likes, description, then the My List
        // button label.
        assertEquals(Arrays.asList("The Box Jump", "00:03", "430 views", "71 likes", "Any box will do.", "Add to My List"), texts(dialog));
        assertNotNull(dialog.findViewById(R.id.videoPlay).getBackground());
        await(() -> null != ((ImageView) dialog.findViewById(R.id.thumbnailImage)).getDrawable());

        // The My List button toggles. After adding, its label becomes "Remove from My List", which
        // the next tap finds, and removing empties the list again.
        tap(home, "Add to My List");
        assertEquals("Added to List", ShadowToast.getTextOfLatestToast());
        assertEquals("103", DataOrganizer.getMyListPlaylist().get(0).getId());
        tap(home, "Remove from My List");
        assertTrue(DataOrganizer.getMyListPlaylist().isEmpty());

        // Play hides the dialog and starts MobiPlayVideo with the video id, the playlist id and
        // page id 1 as extras.
        dialog.findViewById(R.id.videoPlay).performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MobiPlayVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals("103", intent.getStringExtra("video_to_play"));
        assertEquals("cat_funny", intent.getStringExtra("playlist"));
        assertEquals(1, intent.getIntExtra("pageId", 0));
    }

    @Test
    public void hubOpensACategoryWithTheBackButton() {
        MobiHome home = start(null);
        pick(home, "Categories");
        assertEquals(Arrays.asList("Funny Cats", "Sleepy Cats", "Kittens"), texts(page(home).requireView()));

        // Opening a category from the hub swaps the frame to a MobiInitialHome and shows the back
        // button in place of the drawer indicator. The back button restores the hub and the
        // indicator.
        tap(home, "Sleepy Cats");
        assertTrue(page(home) instanceof MobiInitialHome);
        assertTrue(texts(page(home).requireView()).containsAll(Arrays.asList("Sunbeam Nap", "The Purring Loaf", "Night Hunt (Uncut)")));
        assertEquals(View.VISIBLE, home.homeBack.getVisibility());
        assertFalse(home.toggle.isDrawerIndicatorEnabled());

        home.homeBack.performClick();
        idle();
        assertTrue(page(home) instanceof MobiHub);
        assertEquals(View.GONE, home.homeBack.getVisibility());
        assertTrue(home.toggle.isDrawerIndicatorEnabled());
    }

    @Test
    public void aboutShowsThePageAndOpensAContactLink() throws Exception {
        MobiHome home = start(null);
        pick(home, "About");
        View about = page(home).requireView();
        assertEquals(Arrays.asList("About Just Cats TV",
                "Just Cats TV shows cats, all day long: funny cats, sleepy cats and kittens.",
                "Website", "Email", "Videos", "© Just Cats TV"), texts(about));
        // Contacts are laid out in a grid of three columns.
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) about.findViewById(R.id.contactRV)).getLayoutManager()).getSpanCount());
        ImageView bg = about.findViewById(R.id.aboutUsBG);
        await(() -> null != bg.getDrawable());

        // A contact tap starts an ACTION_VIEW intent with that contact's link as its data.
        tap(home, "Website");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/justcatstv", intent.getDataString());
    }

    @Test
    public void optionsMenuOpensSearchAndMyList() {
        MobiHome home = start(null);
        Menu menu = home.homeToolBar.getMenu();
        // The consent item stays hidden unless the usercentrics plugin is on, while My List is
        // always offered.
        assertFalse(menu.findItem(R.id.user_consent).isVisible());
        assertTrue(menu.findItem(R.id.action_my_list).isVisible());
        option(home, R.id.app_bar_search);
        assertEquals(MobiSearch.class.getName(), started(home));
        option(home, R.id.action_my_list);
        assertEquals(MyList.class.getName(), started(home));
    }

    @Test
    public void consentItemShowsWithThePluginAndOpensTheBanner() {
        // The plugin flag is set before start so that the options menu is built with the consent
        // item visible.
        GlobalVars.plugins.put(GlobalVars.PLUGINTEMPLATES.usercentrics.name(), true);
        MobiHome home = start(null);
        assertTrue(home.homeToolBar.getMenu().findItem(R.id.user_consent).isVisible());
        option(home, R.id.user_consent);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Privacy settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void backClosesTheDialogThenPopsPagesThenAsksToPressAgain() {
        MobiHome home = start(null);
        LinearLayout dialog = ((MobiInitialHome) page(home)).dialogHolder;
        tap(home, "The Box Jump");
        // Back works in layers: an open dialog closes first, then a page opened from the drawer is
        // popped back to home, and only then comes the press-again toast.
        home.onBackPressed();
        idle();
        assertEquals(View.GONE, dialog.getVisibility());
        assertTrue(page(home) instanceof MobiInitialHome);

        pick(home, "About");
        home.onBackPressed();
        idle();
        assertTrue(page(home) instanceof MobiInitialHome);

        // The second press would call System.exit(0); only the first is tried.
        home.onBackPressed();
        idle();
        assertEquals("Press BACK again to exit", ShadowToast.getTextOfLatestToast());
        // The first press only sets this flag and shows the toast; the activity keeps running.
        assertTrue(home.doubleBackToExitPressedOnce);
        assertFalse(home.isFinishing());
        assertTrue(page(home) instanceof MobiInitialHome);
    }

    @Test
    public void deepLinkedVideoIsPlayed() {
        // A VideoCard passed under "deepLinkVideo" is played at start. Here video 105 starts
        // MobiPlayVideo with playlist "cat_sleepy".
        VideoCard video = DataOrganizer.getAVideoContent("105");
        MobiHome home = start(new Intent(GlobalVars.appContext, MobiHome.class).putExtra("deepLinkVideo", (android.os.Parcelable) video));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MobiPlayVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals("105", intent.getStringExtra("video_to_play"));
        assertEquals("cat_sleepy", intent.getStringExtra("playlist"));
    }

    // ---- rules ----

    /** Pages are looked up by type id, and the ids 2, 5, 10, 15 and 16 win over the page's client class. */
    @Test
    public void fixedPageIdsWinOverTheClientClass() {
        // Loads a small catalogue in place of the shipped one: four pages whose type ids, page ids
        // and client classes disagree, so the test shows which of them MobiHome goes by.
        DataOrganizer.load(new ByteArrayInputStream(("{\"home_page_id\":1,\"pages\":["
                + "{\"page_id\":31,\"page_type_id\":1,\"page_client_class\":\"home\",\"menu_title\":\"Home\"},"
                + "{\"page_id\":32,\"page_type_id\":2,\"page_client_class\":\"about\",\"menu_title\":\"Odd\"},"
                + "{\"page_id\":33,\"page_type_id\":5,\"page_client_class\":\"hub\",\"menu_title\":\"Info\"},"
                + "{\"page_id\":2,\"page_type_id\":7,\"page_client_class\":\"hub\",\"menu_title\":\"Hub\"}]}")
                .getBytes(StandardCharsets.UTF_8)));
        MobiHome home = start(null);
        // loadPage takes a type id. Type 5's client class is "hub", yet MobiAboutUs is shown.
        home.loadPage(5);
        idle();
        assertTrue(page(home) instanceof MobiAboutUs);
        // Type 2 starts MobiSearch and leaves the current page, About, in the frame.
        home.loadPage(2);
        idle();
        assertEquals(MobiSearch.class.getName(), started(home));
        assertTrue(page(home) instanceof MobiAboutUs);
        for (int id : new int[]{10, 15, 16}) {
            // Loading type 5 first puts About in the frame, so each of 10, 15 and 16 must replace
            // it with MobiInitialHome for the assert to hold.
            home.loadPage(5);
            home.loadPage(id);
            idle();
            assertTrue("id " + id, page(home) instanceof MobiInitialHome);
        }
        // Type id 7 is a hub, though page_id 2 would be search.
        home.loadPage(7);
        idle();
        assertTrue(page(home) instanceof MobiHub);
        // The MobiSearch intent was already consumed at the type 2 check, so null here means type
        // 7 started nothing.
        assertNull(started(home));
    }
}

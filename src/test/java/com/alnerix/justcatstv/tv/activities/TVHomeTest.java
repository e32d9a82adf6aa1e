/*
 * Robolectric tests that drive TVHome on a TV-sized landscape screen as a remote user would. Each
 * test builds the activity with start() and sends D-pad keys through the window with key(). It
 * then checks the rows, the top panel, the details dialog or the intent the home starts. Pictures
 * are compared by a single pixel at (5,5), read from the asset PNG and from the drawable on
 * screen. That pixel only matches after the test sleeps and idles the main looper, so waitFor
 * polls for it. Tests change shared catalogue data and the static TVHome.shouldRefreshHome flag;
 * tearDown clears the flag and ends the activity's lifecycle.
 */
package com.alnerix.justcatstv.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.RowHeaderView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.shared.utils.PlayerUtils;
import com.alnerix.justcatstv.tv.presenters.CustomRowHeaderPresenter;
import com.alnerix.justcatstv.tv.presenters.ImageCardViewPresenter;
import com.alnerix.justcatstv.tv.utils.TVUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/** TVHome as a TV user drives it: rows, moving along them, the details dialog, the My List refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TVHomeTest {
    /**
     * Kept so tearDown can pause, stop and destroy the activity; it stays null if a test fails
     * before start().
     */
    private ActivityController<TVHome> controller;
    private TVHome home;

    @After
    public void tearDown() {
        // The flag is static, so a value left by one test would otherwise change how the next
        // test's home resumes.
        TVHome.shouldRefreshHome = false;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void homeShowsOneRowPerCategoryInOrderWithMyListLast() throws IOException {
        // Set on the page's graphics before the activity is built, so the row headers pick up this
        // text colour; it is checked further down.
        DataOrganizer.getPage(null, null, 1, 1).getGraphics().setText_color("#ffcc00");
        // Putting video 105 in My List before start makes the home build a fifth row, placed after
        // every category row.
        PlayerUtils.addTMyList(DataOrganizer.getAVideoContent("105"));
        start();
        assertEquals(Arrays.asList("Live Now", "Funny Cats", "Sleepy Cats", "Kittens", "My List"), headers());
        ListRow myList = (ListRow) rows().get(4);
        assertEquals("105", ((VideoCard) myList.getAdapter().get(0)).getId());

        // Row 0 is the Live Now row; its view holder gives access to both the header view and the
        // card grid.
        ListRowPresenter.ViewHolder first = (ListRowPresenter.ViewHolder) home.homePage.homeVideos.getRowViewHolder(0);
        assertTrue(first.getListRowPresenter().getHeaderPresenter() instanceof CustomRowHeaderPresenter);
        RowHeaderView header = first.getHeaderViewHolder().view.findViewById(R.id.row_header);
        assertEquals("Live Now", header.getText().toString());
        assertEquals(Color.parseColor("#ffcc00"), header.getCurrentTextColor());
        assertTrue(((ListRow) rows().get(0)).getAdapter().getPresenter(null) instanceof ImageCardViewPresenter);
        ImageCardView card = (ImageCardView) first.getGridView().getChildAt(0);
        assertEquals("Cat Cam Live", card.getTitleText().toString());
        int thumb1 = asset("thumb_1");
        // thumb1 is the (5,5) pixel of images/thumb_1.png; the card's picture arrives later than
        // the row, so the test polls until the pixels agree.
        assertTrue(waitFor(() -> color(card.getMainImage()) == thumb1));

        // a category whose videos are gone gets no row
        DataOrganizer.getPlayListVideos(DataOrganizer.getAPlaylist("cat_kittens")).clear();
        // refreshHome rebuilds the rows from the current data, so Kittens, now empty, no longer
        // gets a row.
        TVHome.refreshHome.run();
        assertEquals(Arrays.asList("Live Now", "Funny Cats", "Sleepy Cats", "My List"), headers());
    }

    @Test
    public void movingAlongRowsFillsTopPanelOrShowsBackground() throws IOException {
        // Reference pixels for the default background and two card thumbnails, compared later with
        // what the root layout and the panel show.
        int bg = asset("background"), thumb2 = asset("thumb_2"), thumb3 = asset("thumb_3");
        start();
        View panelTexts = home.findViewById(R.id.titleViews);
        // With nothing selected yet, the root layout shows the background asset.
        assertTrue(waitFor(() -> color(home.homeRootLayout.getBackground()) == bg));
        // Lets posted focus and layout work finish, so the first key press starts from the initial
        // selection.
        settle();

        // Down moves from Live Now to the first Funny Cats card, which fills the panel's title,
        // description and thumbnail.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Cat vs Cucumber", text(R.id.video_title));
        assertEquals("A cucumber appears. The cat disagrees.", text(R.id.video_description));
        assertEquals(View.VISIBLE, panelTexts.getVisibility());
        assertEquals(View.VISIBLE, home.homePage.detailedThumbnail.getVisibility());
        assertTrue(waitFor(() -> color(home.homePage.detailedThumbnail.getDrawable()) == thumb2));
        // While the panel shows a card, the page background is plain black rather than a picture.
        assertEquals(Color.BLACK, ((ColorDrawable) home.homeRootLayout.getBackground()).getColor());

        // Right moves to the next card in the same row (The Box Jump), and its thumbnail replaces
        // the previous one.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("The Box Jump", text(R.id.video_title));
        assertTrue(waitFor(() -> color(home.homePage.detailedThumbnail.getDrawable()) == thumb3));

        // Down into the next row hides the panel's texts and thumbnail and brings back the
        // background asset.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.GONE, panelTexts.getVisibility());
        assertEquals(View.GONE, home.homePage.detailedThumbnail.getVisibility());
        assertTrue(waitFor(() -> color(home.homeRootLayout.getBackground()) == bg));

        // fully_detailed: the card's picture becomes the page background, the panel keeps only texts
        ReflectionHelpers.setField(GlobalVars.graphics, "fully_detailed", "true");
        // Going back up to The Box Jump redraws the panel, this time with fully_detailed set.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, panelTexts.getVisibility());
        assertEquals(View.GONE, home.homePage.detailedThumbnail.getVisibility());
        // The background URI points at the selected card's picture, which is thumb_3.
        assertEquals(Uri.parse("asset:///images/thumb_3.png"), home.mBackgroundURI);
        assertTrue(waitFor(() -> color(home.homeRootLayout.getBackground()) == thumb3));
    }

    @Test
    public void clickingCardOpensDetailsDialogWhosePlayStartsPlayer() {
        start();
        View dialog = home.homePage.videoDetailsDialog;
        // Down, right and centre select The Box Jump (video 103) and click it, which opens the
        // details dialog instead of the player.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("The Box Jump", text(R.id.dialogVideoTitle));
        assertEquals("Any box will do.", text(R.id.videoDesc));
        // The dialog opens with its play button focused, so a single centre press plays.
        assertEquals(R.id.videoInfoPlayBtn, focused().getId());

        // Centre on the play button closes the dialog, returns focus to the card and starts
        // TVPlayerActivity.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, dialog.getVisibility());
        assertTrue(focused() instanceof ImageCardView);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TVPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries the video id, the page model with page id 1, and the category
        // playlists in row order; My List is not among them.
        assertEquals("103", started.getStringExtra("video_to_play"));
        assertEquals(1, ((PageModel) started.getParcelableExtra("pageModel")).getPage_id());
        List<String> ids = new ArrayList<>();
        for (PlayList p : (ArrayList<PlayList>) started.getSerializableExtra("categories")) {
            ids.add(p.getEntity_id());
        }
        assertEquals(Arrays.asList("cat_live", "cat_funny", "cat_sleepy", "cat_kittens"), ids);

        // exit, back and moving the selection each close it; back does not leave the screen
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Reopens the dialog, then closes it through its exit view.
        home.homePage.exitDetailsDialog.performClick();
        assertEquals(View.GONE, dialog.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Back closes an open dialog instead of leaving the home screen.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, dialog.getVisibility());
        assertFalse(home.isFinishing());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // Moving the selection while the dialog is open closes it.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.GONE, dialog.getVisibility());
        // getNextStartedActivity already consumed the player intent, so null here means none of
        // these presses started another activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void myListChangeRebuildsRowsAndStopHandlerDropsPendingRefresh() {
        start();
        // My List is empty at this point, so only the four category rows exist.
        assertEquals(4, rows().size());
        VideoCard video = DataOrganizer.getAVideoContent("103");

        // the player: My List changed, the home resumes, but the player's start stops the pending refresh
        PlayerUtils.addTMyList(video);
        // The flag and the resume are what the player leaves behind; stopHandler then cancels the
        // refresh that the resume scheduled, so the rows stay at four.
        TVHome.shouldRefreshHome = true;
        controller.pause().resume();
        TVHome.stopHandler();
        settle();
        assertEquals(4, rows().size());

        // Without stopHandler the scheduled refresh runs: it clears the flag and adds a My List
        // row holding video 103.
        TVHome.shouldRefreshHome = true;
        controller.pause().resume();
        settle();
        assertFalse(TVHome.shouldRefreshHome);
        assertEquals("My List", headers().get(4));
        assertEquals(video, ((ListRow) rows().get(4)).getAdapter().get(0));

        // addToListFunc is the hook the player calls after My List changes; here it rebuilds the
        // rows, and the emptied My List row is gone.
        PlayerUtils.deleteFromMyList(video);
        TVUtils.addToListFunc.run();
        assertEquals(Arrays.asList("Live Now", "Funny Cats", "Sleepy Cats", "Kittens"), headers());
    }

    private void start() {
        // setup() runs create, start and resume; window focus is needed before keys can move focus
        // between views.
        controller = Robolectric.buildActivity(TVHome.class).setup();
        controller.windowFocusChanged(true);
        home = controller.get();
        settle();
    }

    /**
     * Rows in the order they are displayed; every row the home builds is a ListRow, which
     * headers() relies on.
     */
    private ObjectAdapter rows() {
        return home.homePage.homeVideos.getAdapter();
    }

    private List<String> headers() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows().size(); i++) {
            names.add(((ListRow) rows().get(i)).getHeaderItem().getName());
        }
        return names;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private View focused() {
        // Returns the focused view anywhere in the window, or null if nothing has focus.
        return home.getWindow().getDecorView().findFocus();
    }

    /** A D-pad key as the system delivers it: through the window, so focus moves as on a TV. */
    private void key(int code) {
        // getViewRootImpl is hidden API, so it is called by reflection; dispatchInputEvent sends
        // the key through the same focus search and dispatch path as hardware input.
        Object root = ReflectionHelpers.callInstanceMethod(home.getWindow().getDecorView(), "getViewRootImpl");
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // The source is set to SOURCE_DPAD so the press is treated as one from a remote.
            KeyEvent event = new KeyEvent(0, 0, action, code, 0, 0, -1, 0, 0, InputDevice.SOURCE_DPAD);
            ReflectionHelpers.callInstanceMethod(root, "dispatchInputEvent", ClassParameter.from(InputEvent.class, event));
            // Idling after each half lets the handlers for the press finish before the release is
            // sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the pixel at (5,5) of images/<image>.png, which serves as a fingerprint of that
     * asset.
     */
    private static int asset(String image) throws IOException {
        try (InputStream in = GlobalVars.appContext.getAssets().open("images/" + image + ".png")) {
            return BitmapFactory.decodeStream(in).getPixel(5, 5);
        }
    }

    /**
     * Reads the same (5,5) pixel from a bitmap drawable, or a ColorDrawable's colour; anything
     * else, null included, gives 0.
     */
    private static int color(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap().getPixel(5, 5);
        }
        return drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor() : 0;
    }

    private static boolean waitFor(Supplier<Boolean> condition) {
        // 100 tries of 20 ms each gives up after roughly 2 s.
        return waitFor(condition, 100);
    }

    private static boolean waitFor(Supplier<Boolean> condition, int tries) {
        // Each try sleeps in real time, so background work can finish, then idles the main looper
        // so its results get posted; an interrupted sleep gives false.
        for (int i = 0; i < tries && !condition.get(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.get();
    }

    private static void settle() {
        // The condition never holds, so this simply runs five rounds of sleep and idle (about 100
        // ms) and ignores the result.
        waitFor(() -> false, 5);
    }
}

/*
 * Robolectric tests of analytics, the consent banner, the ad tag and ad breaks. Activities start
 * through start, and tearDown ends all of them. startCollector runs a local HTTP server, points
 * GlobalVars.analyticsUrl at it, and turns each request's query into a map kept in events. event
 * and count then search that list. The player keeps the main looper busy, so waitFor runs it one
 * task at a time until a condition holds. tearDown also clears the analytics address and the
 * consent string in GlobalVars.
 */
package com.alnerix.justcatstv.shared.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.mobile.activities.MobiHome;
import com.alnerix.justcatstv.mobile.activities.MobiPlayVideo;
import com.alnerix.justcatstv.shared.models.AdModel;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.tv.activities.TVPlayerActivity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.usercentrics.sdk.Usercentrics;
import com.usercentrics.sdk.UsercentricsOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Analytics events at a collector, the consent banner and its read-back, the ad tag and ad breaks of the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port")
public class ServicesTest {
    /**
     * Every activity a test starts; tearDown pauses, stops and destroys each in order.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Server threads add to this list while the test thread reads it. The list is synchronized,
     * but looping over it still needs the lock, which event and count take.
     */
    private final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Stays null in tests that send no events, which tearDown checks.
     */
    private HttpServer collector;

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers)
            controller.pause().stop().destroy();
        if (collector != null)
            collector.stop(0);
        // Clears the analytics address so a later test does not send events to a stopped server.
        GlobalVars.analyticsUrl = "";
        GlobalVars.TCF = null;
    }

    /**
     * The television qualifier gives the TV layout that TVPlayerActivity runs in.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    public void analyticsEventsReachTheCatalogueAddress() throws Exception {
        startCollector();
        // Type id 1 and page id 1 find the home page, whose categories and model go to the TV
        // player with video 102.
        PageModel home = DataOrganizer.getPage(null, null, 1, 1);
        start(TVPlayerActivity.class, new Intent().putExtra("categories", new ArrayList<>(DataOrganizer.getPageCategories(home)))
                .putExtra("pageModel", home).putExtra("video_to_play", "102"));

        // Events arrive from another thread, so the check polls until both codes have been
        // received.
        assertTrue(waitFor(() -> event("41") != null && event("26") != null));
        Map<String, String> screen = event("41");
        assertEquals("TVPlayerActivity", screen.get("screen"));
        assertEquals("JustCatsTV", screen.get("app_name"));
        Map<String, String> adBreak = event("26");
        assertEquals(Arrays.asList("102", "Cat vs Cucumber", "1", "JustCatsTV"), Arrays.asList(adBreak.get("video_id"),
                adBreak.get("video_title"), adBreak.get("page_id"), adBreak.get("app_name")));
        // Both events must carry the same session id.
        assertEquals(screen.get("session_id"), adBreak.get("session_id"));
    }

    @Test
    public void consentBannerChoiceIsReadBackAtStartAndFromTheMenu() {
        // The plugin flag must be on and the SDK set up before MobiHome starts, for the banner to
        // appear.
        GlobalVars.plugins.put(GlobalVars.PLUGINTEMPLATES.usercentrics.name(), true);
        Usercentrics.initialize(GlobalVars.appContext, new UsercentricsOptions(GlobalVars.usercentricsSettingsId));
        MobiHome home = start(MobiHome.class, new Intent());
        settle();
        // Denying stores a TCF string starting with "denied:", and the same string becomes the
        // consent macro.
        answerBanner(DialogInterface.BUTTON_NEGATIVE, "Deny all");
        assertTrue(GlobalVars.TCF.startsWith("denied:"));
        assertEquals(GlobalVars.TCF, GlobalVars.constantMacros.get("consent"));
        // A denial leaves the plugin switched on.
        assertEquals(true, GlobalVars.plugins.get(GlobalVars.PLUGINTEMPLATES.usercentrics.name()));

        // The toolbar's consent item opens the banner again, and accepting replaces the stored
        // choice.
        assertTrue(home.homeToolBar.getMenu().findItem(R.id.user_consent).isVisible());
        shadowOf(home).clickMenuItem(R.id.user_consent);
        answerBanner(DialogInterface.BUTTON_POSITIVE, "Accept all");
        String accepted = GlobalVars.TCF;
        assertTrue(accepted.startsWith("accepted:"));

        // A new start with a stored choice asks nothing and reads the choice back.
        GlobalVars.TCF = null;
        GlobalVars.constantMacros.remove("consent");
        ShadowAlertDialog.reset();
        start(MobiHome.class, new Intent());
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(accepted, GlobalVars.TCF);
        assertEquals(accepted, GlobalVars.constantMacros.get("consent"));
    }

    @Test
    public void playerPlaysTheAdTagWithItsMacrosAndReportsAdEventsAndBreaks() throws Exception {
        startCollector();
        // The consent macro value reaches the ad tag URL-encoded, with ':' as %3A.
        GlobalVars.constantMacros.put("consent", "denied:1");
        // The last video of its playlist: it plays its 3 s to the end and stays there.
        MobiPlayVideo player = start(MobiPlayVideo.class, new Intent().putExtra("video_to_play", "104")
                .putExtra("playlist", "cat_funny").putExtra("pageId", 1));
        // Video 104 is 3 s long and last in cat_funny, so the player reaches STATE_ENDED and stays
        // there.
        assertTrue(waitFor(() -> player.localPlayer != null && player.localPlayer.getPlaybackState() == Player.STATE_ENDED));

        MediaItem item = player.localPlayer.getCurrentMediaItem();
        String nonce = player.videoPlaying.getNonce();
        assertTrue(GlobalFuncs.hasValue(nonce));
        // The ad tag URL adds the video's nonce as nonce, its content session id as sid and the
        // encoded consent as gdpr_consent.
        assertEquals("asset:///ads/vast.xml?nonce=" + nonce + "&sid=" + player.videoPlaying.getContentSessionID() + "&gdpr_consent=denied%3A1",
                item.localConfiguration.adsConfiguration.adTagUri.toString());

        // The ad loader's report reaches the player's listener; the breaks at 0 s and 2 s are reported.
        assertTrue(waitFor(() -> count("44", "104") == 1));
        // Pausing and seeking back to 2000 ms, the 2 s break, brings the code 26 count for 104 to
        // two, one per break.
        player.findViewById(R.id.exo_pause).performClick();
        player.localPlayer.seekTo(2000);
        assertTrue(waitFor(() -> count("26", "104") == 2));
    }

    @Test
    public void adBreaksAreTheCatalogueTimesThatFallWithinTheVideo() {
        // Trace: "0" gives 0, and " 00:00:02" gives 2 despite the leading space. "1:05" gives 60 +
        // 5 = 65, "01:00:01" gives 3600 + 1 = 3601, and "x" and "" give -1.
        GlobalVars.adModel = new Gson().fromJson("{\"ad_breaks\":[\"0\",\" 00:00:02\",\"1:05\",\"01:00:01\",\"x\",\"\"]}", AdModel.class);
        assertEquals(Arrays.asList(0, 2, 65, 3601, -1, -1), Arrays.asList(GlobalFuncs.convertToSec("0"), GlobalFuncs.convertToSec(" 00:00:02"),
                GlobalFuncs.convertToSec("1:05"), GlobalFuncs.convertToSec("01:00:01"), GlobalFuncs.convertToSec("x"), GlobalFuncs.convertToSec("")));
        // The breaks come back as their catalogue strings with the space trimmed. Video 102 keeps
        // only the first two and 101 keeps all four, while the -1 entries are never kept.
        assertEquals(Arrays.asList("0", "00:00:02"), GlobalFuncs.adBreaksGenerate(DataOrganizer.getAVideoContent("102")));
        assertEquals(Arrays.asList("0", "00:00:02", "1:05", "01:00:01"), GlobalFuncs.adBreaksGenerate(DataOrganizer.getAVideoContent("101")));
    }

    private void answerBanner(int which, String label) {
        // The latest dialog is taken to be the banner; the button's label is checked before it is
        // clicked.
        AlertDialog banner = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(banner.isShowing());
        Button button = banner.getButton(which);
        assertEquals(label, button.getText().toString());
        button.performClick();
        settle();
    }

    private void startCollector() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the analytics
        // address.
        collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/", exchange -> {
            Map<String, String> event = new HashMap<>();
            // Each name=value pair is split at its first '=', so an encoded value may itself hold
            // '='. Name and value are URL-decoded as UTF-8.
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                event.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8.name()), URLDecoder.decode(kv[1], StandardCharsets.UTF_8.name()));
            }
            events.add(event);
            // Status 204 with length -1 sends no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        collector.start();
        GlobalVars.analyticsUrl = "http://127.0.0.1:" + collector.getAddress().getPort() + "/event";
    }

    /**
     * Returns the first event received with this code, or null.
     */
    private Map<String, String> event(String code) {
        synchronized (events) {
            for (Map<String, String> event : events)
                if (code.equals(event.get("code")))
                    return event;
        }
        return null;
    }

    /**
     * Counts events matching both the code and the video id, so events for other videos do not
     * count.
     */
    private int count(String code, String videoId) {
        synchronized (events) {
            int n = 0;
            for (Map<String, String> event : events)
                if (code.equals(event.get("code")) && videoId.equals(event.get("video_id")))
                    n++;
            return n;
        }
    }

    /**
     * Unlike the start in SearchAndMyListTest, this does not run the looper after setup; callers
     * call settle or waitFor.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Runs every task due now on the main looper.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper one task at a time (a playing player keeps it busy) until the condition holds. */
    private static boolean waitFor(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A 10 s wall-clock limit. When the looper is idle it sleeps 10 ms so server threads and
        // player work can post more, and otherwise it runs a single task.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            if (condition.getAsBoolean())
                return true;
            if (looper.isIdle())
                SystemClock.sleep(10);
            else
                looper.runOneTask();
        }
        return false;
    }
}

package com.alnerix.justcatstv.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.mobile.utils.MobileUtils;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.shared.utils.PlayerUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The phone player started as the app starts it (MobileUtils.playVideo). Frames do not move the
 * clock here (paused Choreographer), so the player only goes on while a test moves the clock; a
 * playing clip is written out at once, so tests pause it where it must stay put.
 */
@RunWith(RobolectricTestRunner.class)
public class MobiPlayVideoTest {
    Activity home;
    ActivityController<MobiPlayVideo> controller;
    MobiPlayVideo a;
    HttpServer server;

    @Before
    public void before() {
        ShadowChoreographer.setPaused(true);
        // a static list outlives a test; a fresh process starts with it empty
        MobiPlayVideo.videoCards = new ArrayList<>();
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void after() {
        if (null != a && !a.isDestroyed())
            controller.pause().stop().destroy();
        if (null != server)
            server.stop(0);
        GlobalVars.analyticsUrl = "";
    }

    MobiPlayVideo start(String playlistId, String videoId) {
        MobileUtils.playVideo(home, DataOrganizer.getAPlaylist(playlistId), DataOrganizer.getPage(null, null, -1, 3), DataOrganizer.getAVideoContent(videoId), null);
        controller = Robolectric.buildActivity(MobiPlayVideo.class, shadowOf(home).getNextStartedActivity()).setup();
        return a = controller.get();
    }

    /** Taps pause, then waits until the card is READY and its details and tabs are shown. */
    void readyPaused(String id) {
        a.pauseBtn.performClick();
        String title = DataOrganizer.getAVideoContent(id).getTitle();
        step(() -> a.localPlayer.getPlaybackState() == Player.STATE_READY && id.equals(mediaId())
                && a.videoTitle.getText().toString().equals(title) && a.tabLayout.getTabCount() > 0);
    }

    static void step(BooleanSupplier done) {
        step(5, done);
    }

    /** Moves the clock in steps of ms, letting the player's threads follow, until done. */
    static void step(long ms, BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** One frame: a pending layout pass lifts its barrier, so posted work (clicks, broadcasts) runs. */
    static void idle() {
        idle(20);
    }

    static void idle(long ms) {
        for (long t = 0; t < ms; t += 10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    void seek(long ms) {
        a.localPlayer.seekTo(ms);
        step(() -> a.localPlayer.getPlaybackState() == Player.STATE_READY && position() == ms);
    }

    long position() {
        return a.localPlayer.getCurrentPosition();
    }

    String mediaId() {
        return a.localPlayer.getCurrentMediaItem().mediaId;
    }

    /** A silent WAV of the given length, for seeks of 10 s (the shipped clip is 3 s). */
    static String clip(int seconds) throws Exception {
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (b.hasRemaining())
            b.put((byte) 128);
        File f = File.createTempFile("clip", ".wav");
        f.deleteOnExit();
        Files.write(f.toPath(), b.array());
        return Uri.fromFile(f).toString();
    }

    /** A touch from the first y to the last, 20 ms a point (two equal points make a tap). */
    static void touch(View v, float... y) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < y.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == y.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, 10, y[i], 0));
        }
    }

    static void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t + 60L * i, t + 60L * i, actions[i], 10, 10, 0));
    }

    static View card(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean marked(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return null != holder && holder.itemView.findViewById(R.id.playStatus).getVisibility() == View.VISIBLE;
    }

    RecyclerView tabList(int tab) {
        step(() -> a.getSupportFragmentManager().getFragments().size() > tab);
        RecyclerView list = a.getSupportFragmentManager().getFragments().get(tab).requireView().findViewById(R.id.playerVideosRV);
        step(() -> null != list.findViewHolderForAdapterPosition(0));
        return list;
    }

    static String texts(ViewGroup group) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++)
            s.append(i > 0 ? " " : "").append(((TextView) group.getChildAt(i)).getText());
        return s.toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Job 1: the intent from MobileUtils.playVideo plays the card with its playlist and page. */
    @Test
    public void playsTheCardFromTheIntent() {
        DataOrganizer.getAVideoContent("103").setDescription("Any box will do.\nThe smaller the better.\nIn it goes.");
        start("cat_funny", "103");
        readyPaused("103");

        MediaItem item = a.localPlayer.getCurrentMediaItem();
        assertEquals("asset:///captions/en.vtt", item.localConfiguration.subtitleConfigurations.get(0).uri.toString());
        assertTrue(a.videoPlaying.getNonce().length() > 0);
        assertTrue(item.localConfiguration.adsConfiguration.adTagUri.toString().contains("nonce=" + a.videoPlaying.getNonce() + "&"));
        assertEquals("The Box Jump", a.toolbarTitle.getText().toString());
        step(() -> a.videoDescription.getText().toString().endsWith("...Read More"));
        assertEquals("00:03 430 views 71 likes", texts(a.videoStatistics));
        assertEquals("Add to My List", a.pListText.getText().toString());
        // the page id travels under its own key ("pageId"), the playlist's id under "playlist"
        assertEquals(3, a.pageModel.getPage_id());
        assertEquals("cat_funny", a.playList.getEntity_id());
        assertTrue(marked(tabList(0), 1));
    }

    /** Job 2: a live card with programmes gets "EPG" first; a tapped card's play button switches to it. */
    @Test
    public void epgTabFirstAndATappedCardPlays() {
        start("cat_live", "101");
        readyPaused("101");
        assertEquals("EPG", a.tabLayout.getTabAt(0).getText());
        assertEquals("More Videos", a.tabLayout.getTabAt(1).getText());
        assertEquals(View.VISIBLE, a.liveVideoView.getVisibility());
        RecyclerView epg = tabList(0);
        // past programmes are dropped, so the one on air now comes first and is marked
        assertTrue(marked(epg, 0));
        String programme = ((TextView) card(epg, 0).findViewById(R.id.title_text)).getText().toString();

        card(epg, 0).performClick();
        assertEquals(View.VISIBLE, a.dialogHolder.getVisibility());
        assertEquals(programme, ((TextView) a.dialogHolder.findViewById(R.id.dialogVideoTitle)).getText().toString());
        a.dialogHolder.findViewById(R.id.videoPlay).performClick();
        assertEquals(View.GONE, a.dialogHolder.getVisibility());
        assertEquals(programme, a.localPlayer.getCurrentMediaItem().mediaMetadata.title.toString());
        // the programme keeps the channel's guide: the EPG tab stays, the one on air marked
        a.pauseBtn.performClick();
        List<VideoCard> guide = MobiPlayVideo.epgVideoCards;
        step(() -> MobiPlayVideo.epgVideoCards != guide);
        idle();
        assertEquals("EPG", a.tabLayout.getTabAt(0).getText());
        assertTrue(marked(tabList(0), 0));
    }

    /** Job 3 rules: previous at the first card, the next index, the end plays the neighbour. */
    @Test
    public void nextPreviousAndTheEndPlayTheNeighbour() {
        start("cat_funny", "102");
        readyPaused("102");
        a.prevVideo.performClick();
        assertEquals("This is the first video", ShadowToast.getTextOfLatestToast());
        assertEquals("102", mediaId());

        a.nextVideo.performClick();
        assertEquals("103", mediaId());
        // 103 plays to its end (big clock steps: small ones can stall the audio end here), then its neighbour follows
        step(50, () -> "104".equals(mediaId()));
        // 104 is the last card: it ends and stays ended, and Next plays nothing
        step(50, () -> a.localPlayer.getPlaybackState() == Player.STATE_ENDED);
        assertNull(a.videoNext);
        a.nextVideo.performClick();
        assertEquals(Player.STATE_ENDED, a.localPlayer.getPlaybackState());
        a.prevVideo.performClick();
        assertEquals("103", mediaId());
    }

    /** Job 3: a double tap on a seek zone seeks 10 s with the arrows, never past either end; a tap hides the controls. */
    @Test
    public void seekZonesSeekTenSecondsWithinTheClip() throws Exception {
        DataOrganizer.getAVideoContent("102").setUrl(clip(30));
        start("cat_funny", "102");
        readyPaused("102");
        seek(15000);
        doubleTap(a.fForward);
        assertEquals(View.VISIBLE, a.fFowardBtnsHolder.getVisibility());
        idle(200);
        step(() -> position() == 25000);
        idle(1000);
        assertEquals(View.INVISIBLE, a.fFowardBtnsHolder.getVisibility());
        doubleTap(a.fForward);
        idle(1000);
        assertEquals(25000, position());

        doubleTap(a.fRewind);
        idle(200);
        step(() -> position() == 15000);
        seek(7000);
        doubleTap(a.fRewind);
        idle(1000);
        assertEquals(7000, position());

        PlayerView playerView = a.findViewById(R.id.mobile_player_view);
        playerView.showController();
        step(playerView::isControllerFullyVisible);
        touch(a.fRewind, 10, 10);
        idle(400);
        step(() -> !playerView.isControllerFullyVisible());
    }

    /** Job 4: full screen asks for landscape; there the related row shows and marks the playing card, swipes move it. */
    @Test
    public void fullScreenLandscapeRowAndSwipes() {
        start("cat_funny", "103");
        readyPaused("103");
        a.fullScreenControl.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertEquals(View.GONE, a.playerDetails.getVisibility());
        RecyclerView row = a.onFullScreenRelatedVideos;
        assertEquals(View.VISIBLE, row.getVisibility());
        step(() -> marked(row, 1));

        touch(a.fForward, 300, 200, 100, 50);
        assertEquals(View.GONE, a.mobileControls.getVisibility());
        assertEquals(a.fullScreenGuidelineExpanded.getId(), ((ConstraintLayout.LayoutParams) row.getLayoutParams()).topToBottom);
        touch(a.fRewind, 50, 150, 250, 300);
        assertEquals(View.VISIBLE, a.mobileControls.getVisibility());
        assertEquals(a.fullScreenGuidelineCollapsed.getId(), ((ConstraintLayout.LayoutParams) row.getLayoutParams()).topToBottom);

        a.nextVideo.performClick();
        readyPaused("104");
        step(() -> marked(row, 2) && null != row.findViewHolderForAdapterPosition(1));
        assertFalse(marked(row, 1));
        a.fullScreenControl.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    /** Job 4: My List button, subtitles off and on, share. */
    @Test
    public void myListSubtitlesAndShare() {
        start("cat_funny", "103");
        readyPaused("103");
        VideoCard card = DataOrganizer.getAVideoContent("103");
        a.pMyListHolder.performClick();
        assertEquals("Remove from My List", a.pListText.getText().toString());
        assertTrue(PlayerUtils.inMyList(card));
        a.pMyListHolder.performClick();
        assertEquals("Add to My List", a.pListText.getText().toString());
        assertFalse(PlayerUtils.inMyList(card));

        Menu menu = a.playerToolbar.getMenu();
        View subtitles = ((PlayerView) a.findViewById(R.id.mobile_player_view)).getSubtitleView();
        menu.performIdentifierAction(R.id.mobiSubtitle, 0);
        assertEquals(View.INVISIBLE, subtitles.getVisibility());
        assertEquals("Subtitles turned Off", ShadowToast.getTextOfLatestToast());
        menu.performIdentifierAction(R.id.mobiSubtitle, 0);
        assertEquals(View.VISIBLE, subtitles.getVisibility());

        menu.performIdentifierAction(R.id.shareVideo, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("The Box Jump", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Job 5: an "18" card waits for the disclaimer: Continue plays it, Go back closes the player. */
    @Test
    public void adultCardWaitsForTheDisclaimer() {
        start("cat_sleepy", "107");
        assertEquals("DISCLAIMER", shadowOf(dialog()).getTitle().toString());
        assertNull(a.localPlayer);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("107", mediaId());

        after();
        start("cat_sleepy", "107");
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    /** Job 6: a failing stream is retried once as HLS, then the error dialog's "Play next" plays the neighbour. */
    @Test
    public void failingStreamRetriesHlsThenTheErrorOffersTheNext() {
        VideoCard card = DataOrganizer.getAVideoContent("102");
        card.setUrl("asset:///media/missing.wav");
        card.setHls_url("asset:///media/missing_hls.wav");
        start("cat_funny", "102");
        step(100, () -> null != dialog() && dialog().isShowing());
        assertEquals(card.getHls_url(), a.localPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("Error", shadowOf(dialog()).getTitle().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("103", mediaId());
    }

    /** Keeps the picture-in-picture params the activity asks for. */
    @Implements(Activity.class)
    public static class PipShadow extends ShadowActivity {
        static PictureInPictureParams params;

        @Implementation
        protected boolean enterPictureInPictureMode(PictureInPictureParams p) {
            params = p;
            return super.enterPictureInPictureMode(p);
        }
    }

    /** Job 7: back shrinks into picture-in-picture with a play/pause action; a video chosen meanwhile loads on return. */
    @Test
    @Config(shadows = PipShadow.class)
    public void backShrinksIntoPipAndLoadsAVideoChosenMeanwhile() throws Exception {
        start("cat_funny", "102");
        readyPaused("102");
        a.onBackPressed();
        assertTrue(a.isPipMode);
        assertFalse(a.isFinishing());
        PipShadow.params.getActions().get(0).getActionIntent().send();
        idle();
        assertTrue(a.localPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, a.pauseBtn.getVisibility());

        // the old video stands at 1.5 s; the one chosen meanwhile (played before: it has its nonce) starts at 0
        a.localPlayer.pause();
        seek(1500);
        DataOrganizer.getAVideoContent("108").setNonce("played");
        controller.pause();
        MobileUtils.playVideo(home, DataOrganizer.getAPlaylist("cat_kittens"), DataOrganizer.getPage(null, null, -1, 3), DataOrganizer.getAVideoContent("108"), null);
        controller.newIntent(shadowOf(home).getNextStartedActivity()).resume();
        assertEquals("108", mediaId());
        assertEquals(0, position());
        assertEquals("cat_kittens", a.playList.getEntity_id());
        assertNull(MobiPlayVideo.muVideoId);
    }

    /** Job 7: without picture-in-picture (below API 26) the first back leaves. */
    @Test
    public void backLeavesAtOnceWithoutPip() {
        start("cat_funny", "102");
        readyPaused("102");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            a.onBackPressed();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
        }
        assertFalse(a.isPipMode);
        assertTrue(a.isFinishing());
    }

    /** Job 8: leaving reports the video end: the continue-watching position and the analytics event. */
    @Test
    public void leavingReportsTheVideoEnd() throws Exception {
        List<String> events = collectAnalytics();
        start("cat_funny", "102");
        readyPaused("102");
        seek(1500);
        a.onBackPressed();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(1500, a.getSharedPreferences("cw", Context.MODE_PRIVATE).getLong("102", 0));
        assertEquals(1500, DataOrganizer.getAVideoContent("102").getCwPos());
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("code=29&video_id=102") && e.contains("&position=1500&reason=BACK_CLICK")));
    }

    /** Ad breaks are reported once each, when the position is at their second; ticks aim at the next whole second. */
    @Test
    public void adBreaksAreReportedOnceAndTicksFollowWholeSeconds() throws Exception {
        List<String> events = collectAnalytics();
        DataOrganizer.getAVideoContent("102").setUrl(clip(30));
        start("cat_funny", "102");
        readyPaused("102");
        assertEquals(Boolean.TRUE, a.adBreakTracks.get("0"));
        assertEquals(Boolean.FALSE, a.adBreakTracks.get("00:00:02"));
        seek(2500);
        assertEquals(Boolean.TRUE, a.adBreakTracks.get("00:00:02"));
        seek(2400);
        waitFor(() -> events.stream().filter(e -> e.startsWith("code=26&video_id=102")).count() == 2);

        // when playing, the next tick is due at the next whole second of the position
        long[] delayAndPosition = {-1, -1};
        a.localPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && delayAndPosition[0] < 0) {
                    delayAndPosition[0] = tickDelay();
                    delayAndPosition[1] = position();
                }
            }
        });
        a.playBtn.performClick();
        a.localPlayer.seekTo(1500);
        step(() -> delayAndPosition[0] >= 0);
        long toNextSecond = 1000 - delayAndPosition[1] % 1000;
        assertEquals(toNextSecond < 200 ? toNextSecond + 1000 : toNextSecond, delayAndPosition[0]);
        assertEquals(2, events.stream().filter(e -> e.startsWith("code=26&video_id=102")).count());
    }

    /** Delay of the pending progress tick, the one message on the activity's own handler. */
    long tickDelay() {
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next"))
            if (m.getTarget() == a.handler)
                return m.getWhen() - SystemClock.uptimeMillis();
        return -1;
    }

    /** Points GlobalVars.analyticsUrl at a local collector; returns the query of each event. */
    List<String> collectAnalytics() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            events.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        GlobalVars.analyticsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/e";
        return events;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
            Thread.sleep(10);
        assertTrue("no such event", done.getAsBoolean());
    }
}

/*
 * Robolectric tests that open TVPlayerActivity with the same intent TVUtils.playVideo builds from
 * the home page, then drive it with remote keys. They check the static ExoPlayer, the on-screen
 * controls, dialogs, the rows of other videos, the guide and the saved playback positions.
 * Anything that starts a video runs inside held(), so every test continues from a paused, ready
 * player with audio switched off. waitFor moves the main looper's clock forward in 10 ms steps,
 * and the player's timing follows that clock. Tests also change shared catalogue entries and
 * static flags; tearDown restores the flags and ends the activity.
 */
package com.alnerix.justcatstv.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCaption;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.tv.rowvideos.PlayerVideos;
import com.alnerix.justcatstv.tv.utils.TVUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** TVPlayerActivity opened from the TV home's details dialog and driven with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TVPlayerActivityTest {
    /**
     * Null before start() and after a test destroys the activity itself, so that tearDown skips
     * it.
     */
    private ActivityController<TVPlayerActivity> controller;
    private TVPlayerActivity screen;

    @After
    public void tearDown() {
        // The remote test sets hasHomeScreen to false; true is what the other tests run with.
        GlobalVars.hasHomeScreen = true;
        // addToListFunc is static and one test installs a counter there, so it is cleared between
        // tests.
        TVUtils.addToListFunc = null;
        TVHome.shouldRefreshHome = false;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void playsTheChosenVideoAfterThe18PlusDisclaimerWithItsLabelsAndWatermark() {
        // For video 107 a disclaimer dialog appears first, and the player is given no media item
        // until it is accepted.
        start(intent("107"));
        assertEquals(View.VISIBLE, screen.playerWaterMark.getVisibility());
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.disclaimer), shadowOf(disclaimer).getMessage().toString());
        assertEquals(0, TVPlayerActivity.player.getMediaItemCount());

        // Accepting the disclaimer loads the video, so it runs inside held() and the video ends up
        // paused.
        held(() -> disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("107", TVPlayerActivity.player.getCurrentMediaItem().mediaId);
        assertEquals("Night Hunt (Uncut)", text(screen.videoPlayingTitle));
        assertEquals("00:03", text(screen.exo_duration));
        // An on-demand video hides the live label and shows both the progress bar and the replay
        // button.
        assertEquals(View.GONE, screen.liveVideoView.getVisibility());
        assertEquals(View.VISIBLE, screen.exo_progress.getVisibility());
        assertEquals(View.VISIBLE, screen.replayVideo.getVisibility());
        // the watermark (watermark_player_permanent "5000") is hidden 5 s after the screen opened
        assertTrue(waitFor(() -> screen.playerWaterMark.getDrawable() != null));
        // Advancing the looper's clock by the full 5000 ms covers the delay, however much of it
        // already passed during the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.GONE, screen.playerWaterMark.getVisibility());
    }

    @Test
    public void remoteTogglesPlaybackMovesFocusAndBacksOutAskingFirstWithoutHome() {
        // Without a home screen, the back key asks before leaving; that is checked at the end of
        // this test.
        GlobalVars.hasHomeScreen = false;
        start(intent("102"));
        key(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertPlaying(true);
        key(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertPlaying(false);
        // Pause hides the pause button, so focus ends on the play button that takes its place.
        assertEquals(screen.playBtn, focused());
        // the activity's own toggle is the only one: one press pauses, the next resumes
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertPlaying(true);
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertPlaying(false);
        // Centre on the focused play or pause button toggles playback in the same way.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlaying(true);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlaying(false);

        // Right from the play button reaches the next-video card.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(screen.nextVideoCard, focused());
        // with the controls hidden, centre pauses what plays
        key(KeyEvent.KEYCODE_MEDIA_PLAY);
        screen.playerView.hideController();
        // Centre reaches the player view itself here, since the controller was hidden, and it
        // pauses the playing video.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlaying(false);
        screen.playBtn.requestFocus();
        // Up from the play button goes to the progress bar, and up again goes to the info button
        // in the top controls.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(screen.exo_progress, focused());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(screen.videoInfo, focused());
        screen.playBtn.requestFocus();
        // Down moves into the row of videos and hides the top controls; up shows them again and
        // puts focus back on play.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.GONE, screen.topControls.getVisibility());
        assertTrue(screen.playerVideos.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.VISIBLE, screen.topControls.getVisibility());
        assertEquals(screen.playBtn, focused());

        // Back first hides the controller; a D-pad press then shows it again with play focused.
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(screen.playerView.isControllerFullyVisible());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(screen.playerView.isControllerFullyVisible());
        assertEquals(screen.playBtn, focused());

        screen.videoInfo.requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, screen.videoDetailsDialog.getVisibility());
        // Back closes the details dialog without leaving the player.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, screen.videoDetailsDialog.getVisibility());
        // a quick press: released before the dialog takes the key focus, so the player gets the release too
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The quick press reaches the activity's own dispatchKeyEvent, which shows the exit
        // question instead of finishing.
        assertFalse(screen.isFinishing());
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        // Confirming the exit question finishes the activity.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void topButtonsShowInfoReplayAndSubtitlesAndKeepMyList() {
        // 103 carries English; a French caption listed first puts English at index 1
        VideoCaption french = new VideoCaption();
        french.setLabel("Français");
        french.setSrclang("fr");
        french.setSrc("asset:///captions/en.vtt");
        // The caption is added to the shared video object's own list, so the player sees it when
        // it loads 103.
        DataOrganizer.getAVideoContent("103").getCaptions().add(0, french);
        // A one-element array so the lambda can count the calls of the home-refresh hook.
        int[] homeRefreshes = {0};
        TVUtils.addToListFunc = () -> homeRefreshes[0]++;
        start(intent("103"));

        screen.videoInfo.requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, screen.videoDetailsDialog.getVisibility());
        assertEquals("The Box Jump", text(screen.videoDetailsDialog.findViewById(R.id.dialogVideoTitle)));
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_DPAD_UP);

        // Seeks to 1500 ms and waits until the player is ready, so that replay has a position to
        // reset.
        TVPlayerActivity.player.seekTo(1500);
        assertTrue(waitFor(() -> TVPlayerActivity.player.getPlaybackState() == Player.STATE_READY));
        screen.replayVideo.requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Replay seeks back to 0.
        assertEquals(0, TVPlayerActivity.player.getCurrentPosition());

        screen.subtitles.requestFocus();
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The subtitle dialog puts a single RadioGroup inside subtitleList.
        RadioGroup choices = (RadioGroup) ((ViewGroup) screen.dialogContainer.findViewById(R.id.subtitleList)).getChildAt(0);
        // Only two buttons are offered, English and Off; the added French entry gets no button of
        // its own.
        assertEquals(2, choices.getChildCount());
        RadioButton english = (RadioButton) choices.getChildAt(0);
        RadioButton off = (RadioButton) choices.getChildAt(1);
        assertEquals("English", text(english));
        assertEquals("Off", text(off));
        assertTrue(english.isChecked());
        // Off hides the subtitle view and disables the text track type; choosing English reverses
        // both.
        off.performClick();
        assertEquals(View.INVISIBLE, screen.playerView.getSubtitleView().getVisibility());
        assertTrue(TVPlayerActivity.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        english.performClick();
        assertEquals(View.VISIBLE, screen.playerView.getSubtitleView().getVisibility());
        assertFalse(TVPlayerActivity.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_DPAD_UP);

        screen.myListBtn.requestFocus();
        // The first press adds 103 to My List, switches the tooltip to the remove label and flags
        // the home for a refresh.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("103"), ids(DataOrganizer.getMyListPlaylist()));
        assertEquals(screen.getString(R.string.remove_from_list), text(screen.topButtonToolTip));
        assertTrue(TVHome.shouldRefreshHome);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(DataOrganizer.getMyListPlaylist().isEmpty());
        // Each of the two presses called addToListFunc once.
        assertEquals(2, homeRefreshes[0]);
    }

    @Test
    public void nextVideoCardAndRowPlayWhatComesNext() {
        start(intent("103"));
        // The next-video card shows the video after 103 in its playlist; row 0 starts after the
        // current video and wraps, ending with The Box Jump itself.
        assertEquals("Laser Chase", text(screen.nextVideoTitle));
        assertEquals(Arrays.asList("Laser Chase", "Cat vs Cucumber", "The Box Jump"), rowTitles(0));

        screen.nextVideoCard.requestFocus();
        held(() -> key(KeyEvent.KEYCODE_DPAD_CENTER));
        // Clicking the card plays 104 (Laser Chase).
        assertEquals("104", TVPlayerActivity.player.getCurrentMediaItem().mediaId);
        assertEquals("Laser Chase", text(screen.videoPlayingTitle));

        // down to the row, right to its second card, centre plays it
        screen.playBtn.requestFocus();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // 104 is the last video in Funny Cats, so row 0 is now Sleepy Cats, whose second card is
        // 106; this rotation is checked in the playlist-order test below.
        held(() -> key(KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("106", TVPlayerActivity.player.getCurrentMediaItem().mediaId);
        assertEquals("The Purring Loaf", text(screen.videoPlayingTitle));

        // leaving and coming back: the old player is released, a new one plays the same video
        ExoPlayer left = TVPlayerActivity.player;
        // Leaving and coming back releases the static player; a new one is then built that plays
        // the same video.
        held(() -> controller.pause().stop().restart().resume());
        assertTrue(left.isReleased());
        assertEquals("106", TVPlayerActivity.player.getCurrentMediaItem().mediaId);
    }

    @Test
    public void liveVideoShowsNowAndNextAndTheWholeGuide() {
        // The guide titles carry the year, taken here in UTC.
        int year = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.YEAR);
        DataOrganizer.getAVideoContent("101").setVideoDuration(""); // a live card with no duration
        start(intent("101"));
        assertEquals("Cat Cam Live", text(screen.videoPlayingTitle));
        // A live video shows the live label and has no progress bar and no replay button.
        assertEquals(View.VISIBLE, screen.liveVideoView.getVisibility());
        assertEquals(View.GONE, screen.exo_progress.getVisibility());
        assertEquals(View.GONE, screen.replayVideo.getVisibility());
        assertTrue(waitFor(() -> text(screen.epgNextTitle).length() > 0));
        assertEquals("Cat Cam " + year, text(screen.epgTitle));
        assertEquals("Cat Cam " + (year + 1), text(screen.epgNextTitle));
        // A live video gets no next-video card.
        assertEquals(View.GONE, screen.nextVideoCard.getVisibility());

        screen.playBtn.requestFocus();
        // Right from play reaches the full-guide button, and centre opens the guide list.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(screen.allEpgVideos, focused());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        RecyclerView guide = screen.dialogContainer.findViewById(R.id.allEpgRV);
        // The asserted count is one programme for each year from the current year up to 2039.
        assertEquals(2039 - year + 1, guide.getAdapter().getItemCount());
        View first = guide.getLayoutManager().findViewByPosition(0);
        assertEquals("Cat Cam " + year, text(first.findViewById(R.id.title_text)));
        // The first programme in the list is marked as airing.
        assertEquals(View.VISIBLE, first.findViewById(R.id.playStatus).getVisibility());

        // closed by the system, not by the back key: the guide's refresh does not stay queued
        controller.pause().stop().destroy();
        // Cleared so that tearDown does not drive the destroyed activity again.
        controller = null;
        // After destroy, the screen's handler has no pending work left.
        assertFalse(screen.handler.hasMessagesOrCallbacks());
    }

    @Test
    public void searchResultsRowLeadsThePlaylists() {
        // searchKeyWord adds a leading row of the matching cards, and the first of them becomes
        // the next video.
        start(intent("103").putExtra("searchKeyWord", "the"));
        assertEquals(Arrays.asList("Search Results for the", "Live Now", "Funny Cats", "Sleepy Cats", "Kittens"), rowHeaders());
        assertEquals(Arrays.asList("The Purring Loaf", "The Box Jump"), rowTitles(0));
        assertEquals("The Purring Loaf", text(screen.nextVideoTitle));
    }

    @Test
    public void withNoPlaylistGivenEveryPlaylistIsOfferedAndTheCatalogueKeepsItsOrder() {
        // An empty categories list makes the player offer every playlist, starting with the
        // current video's playlist and wrapping around, so Live Now comes last.
        start(intent("103").putExtra("categories", new ArrayList<PlayList>()));
        assertEquals(Arrays.asList("Funny Cats", "Sleepy Cats", "Kittens", "Live Now"), rowHeaders());
        assertEquals(Arrays.asList("Laser Chase", "Cat vs Cucumber", "The Box Jump"), rowTitles(0));
        // Rotating the rows leaves the catalogue's own order for cat_funny unchanged.
        assertEquals(Arrays.asList("102", "103", "104"), ids(DataOrganizer.getPlayListVideos(DataOrganizer.getAPlaylist("cat_funny"))));
    }

    @Test
    public void failingStreamIsRetriedOnceThenOffersNextAndAPlayedEndIsReported() {
        // Both addresses point at assets that are not media, so the first attempt and its retry
        // both fail.
        DataOrganizer.getAVideoContent("102").setUrl("asset:///media/epg.json");
        DataOrganizer.getAVideoContent("102").setHls_url("asset:///ads/vast.xml");
        // Video 103 has a saved position of 1200 ms, both in the cw preferences and on the card,
        // so when it is offered next it resumes there.
        SharedPreferences cw = GlobalVars.appContext.getSharedPreferences("cw", 0);
        cw.edit().putLong("103", 1200).commit();
        DataOrganizer.getAVideoContent("103").setCwPos(1200);
        List<PlaybackException> errors = new ArrayList<>();
        // The listener is added inside start's callback, while loading is still held, so it sees
        // the first error as well.
        start(intent("102"), () -> TVPlayerActivity.player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                errors.add(error);
            }
        }));
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // Exactly two errors: one from the URL and one from the single retry.
        assertEquals(2, errors.size());
        // the retry used the HLS address
        assertEquals("asset:///ads/vast.xml", ((UnrecognizedInputFormatException) errors.get(1).getCause()).uri.toString());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", text(error.getButton(DialogInterface.BUTTON_NEGATIVE)));
        // The dialog's positive button plays the next video, 103, starting at its saved 1200 ms.
        held(() -> error.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("103", TVPlayerActivity.player.getCurrentMediaItem().mediaId);
        assertEquals(1200, TVPlayerActivity.player.getCurrentPosition());

        // played to its end: the position is dropped and the next video plays
        held(() -> {
            key(KeyEvent.KEYCODE_MEDIA_PLAY);
            // From 1200 ms, 1800 ms more on the looper's clock brings the position to 3000 ms; the
            // assertions below expect the video to have ended by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
            waitFor(() -> "104".equals(TVPlayerActivity.videoPlaying.getId()));
        });
        assertEquals("104", TVPlayerActivity.player.getCurrentMediaItem().mediaId);
        // Once a video has played to its end, its saved position is removed from the preferences
        // and reset on the card.
        assertFalse(cw.contains("103"));
        assertEquals(0, DataOrganizer.getAVideoContent("103").getCwPos());
    }

    @Test
    public void nextVideoIsTheRestOfThePlaylistThenTheFollowingPlaylists() {
        DataOrganizer.getAVideoContent("101").setVideoDuration(""); // a live card with no duration
        start(intent("103"));
        // Rows start with the current video's playlist, Funny Cats, and wrap around to Live Now.
        assertEquals(Arrays.asList("Funny Cats", "Sleepy Cats", "Kittens", "Live Now"), rowHeaders());
        // Next plays 104, the last of Funny Cats, so the rows now lead with Sleepy Cats and Funny
        // Cats moves to the end.
        held(() -> screen.nextVideoCard.performClick());
        assertEquals("Sunbeam Nap", text(screen.nextVideoTitle));
        assertEquals(Arrays.asList("Sleepy Cats", "Kittens", "Live Now", "Funny Cats"), rowHeaders());
        assertEquals(Arrays.asList("Sunbeam Nap", "The Purring Loaf", "Night Hunt (Uncut)"), rowTitles(0));
        // the end of the last playlist (Kittens, the row's second) wraps to the first
        screen.playBtn.requestFocus();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // This plays the third card of Kittens, Milk Time; the video after it is the live card, so
        // its duration label shows the live text.
        held(() -> key(KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("Milk Time", text(screen.videoPlayingTitle));
        assertEquals("Cat Cam Live", text(screen.nextVideoTitle));
        assertEquals(screen.getString(R.string.live), text(screen.nextVideoDuration));
    }

    @Test
    public void guideShowsTheProgrammeAiringNowAndRefreshesWhenItEnds() throws Exception {
        // A temporary file, passed by its file URI, serves as video 101's programme guide.
        File guide = File.createTempFile("epg", ".json");
        guide.deleteOnExit();
        DataOrganizer.getAVideoContent("101").setEpg(guide.toURI().toString());
        // An array so the callback can record the end time; times are in epoch seconds.
        long[] end = new long[1];
        // The file is written while loading is held, so the player reads this content. With E =
        // end[0], Now spans E−60 to E and Later spans E to E+2.
        start(intent("101"), () -> {
            // "Now" ends 2 s after the player opened; the guide lists it after the programme that follows, 2 s long
            end[0] = System.currentTimeMillis() / 1000 + 2;
            String json = "[{\"id\":2,\"title\":\"Later\",\"start\":" + end[0] + ",\"end\":" + (end[0] + 2) + "},"
                    + "{\"id\":1,\"title\":\"Now\",\"start\":" + (end[0] - 60) + ",\"end\":" + end[0] + "}]";
            try {
                Files.write(guide.toPath(), json.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(waitFor(() -> text(screen.epgNextTitle).length() > 0));
        assertEquals("Now", text(screen.epgTitle));
        assertEquals("Later", text(screen.epgNextTitle));

        // Programme times are compared with wall-clock time, so the test sleeps in real time until
        // 50 ms past E. It then advances the looper by 3000 ms so the scheduled refresh runs.
        Thread.sleep(Math.max(0, end[0] * 1000 + 50 - System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(waitFor(() -> "Later".equals(text(screen.epgTitle))));
        // Later has nothing after it, so the next-programme layout is hidden.
        assertEquals(View.GONE, screen.nextEpgLayout.getVisibility());
        // the last programme ends too, with nothing after it: no programme is shown as airing
        assertTrue(waitFor(() -> screen.nowEpgLayout.getVisibility() == View.GONE));
    }

    @Test
    public void progressCheckIsDueAtTheNextWholeSecondOfPlayback() {
        start(intent("102"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<Long> positionAndDue = new ArrayList<>();
        // On the first READY state, the listener records the position and the delay of each
        // message queued for the screen's handler. It finds them by walking the queue's private
        // linked list through mMessages and next.
        TVPlayerActivity.player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && positionAndDue.isEmpty()) {
                    // the screen's own listener, called just before, has scheduled the next check
                    positionAndDue.add(TVPlayerActivity.player.getCurrentPosition());
                    Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
                    for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
                        if (m.getTarget() == screen.handler) {
                            positionAndDue.add(m.getWhen() - SystemClock.uptimeMillis());
                        }
                    }
                }
            }
        });
        key(KeyEvent.KEYCODE_MEDIA_PLAY);
        TVPlayerActivity.player.seekTo(2100);
        assertTrue(waitFor(() -> !positionAndDue.isEmpty()));
        key(KeyEvent.KEYCODE_MEDIA_PAUSE);
        // Two entries means exactly one handler message was queued.
        assertEquals(2, positionAndDue.size());
        assertTrue(positionAndDue.get(0) >= 2100 && positionAndDue.get(0) < 3000);
        // Position plus delay is a whole second: for example, at position 2100 the check is due in
        // 900 ms, which gives 3000.
        assertEquals(0, (positionAndDue.get(0) + positionAndDue.get(1)) % 1000);
    }

    // ---- helpers ----

    /** The intent TVUtils.playVideo starts from the home's details dialog (the home page's playlists). */
    private static Intent intent(String videoId) {
        // Uses the home page's categories turned into playlists; playVideo starts the activity on
        // the application, and the test takes that intent back from its shadow.
        PageModel home = DataOrganizer.getPage("home", null, 1, 1);
        TVUtils.playVideo(GlobalVars.appContext, home, new ArrayList<>(GlobalFuncs.getCategoryContents(DataOrganizer.getPageCategories(home))),
                DataOrganizer.getAVideoContent(videoId), null, null, null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void start(Intent intent) {
        start(intent, () -> {
        });
    }

    /** Opens the player as Android does; then runs also while its video cannot load yet. */
    private void start(Intent intent, Runnable also) {
        // Creating the activity starts loading the video, so the whole startup runs inside held().
        held(() -> {
            controller = Robolectric.buildActivity(TVPlayerActivity.class, intent).setup().windowFocusChanged(true);
            screen = controller.get();
            also.run();
        });
    }

    /**
     * Runs the action, then leaves the video it plays paused and ready. Robolectric's audio output
     * takes a whole clip at once, so the clip would end as it starts: while the assets are held the
     * player cannot load it, and meanwhile its audio is switched off (the position then moves only
     * with the looper's clock) and the remote's pause lands.
     */
    private void held(Runnable action) {
        // Holds the AssetManager's monitor for the whole block, which keeps the player from
        // loading the clip until the block ends.
        synchronized (GlobalVars.appContext.getAssets()) {
            action.run();
            shadowOf(Looper.getMainLooper()).idle();
            // Disables the audio track type on the player's current selection parameters.
            TVPlayerActivity.player.setTrackSelectionParameters(TVPlayerActivity.player.getTrackSelectionParameters()
                    .buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build());
            screen.pauseBtn.callOnClick();
        }
        // Once the lock is released the clip can load; the wait ends when the player has left
        // buffering.
        assertTrue(waitFor(() -> TVPlayerActivity.player.getPlaybackState() != Player.STATE_BUFFERING));
    }

    /** A remote key as the system delivers it: through the window, so focus moves as on a TV. */
    private void key(int code) {
        Object root = ReflectionHelpers.callInstanceMethod(screen.getWindow().getDecorView(), "getViewRootImpl");
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Only the release can be skipped, and only when a dialog is showing after the press.
            if (action == KeyEvent.ACTION_UP && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                break; // a dialog the press opened has the key focus, so the release goes to it
            }
            KeyEvent event = new KeyEvent(0, 0, action, code, 0, 0, -1, 0, 0, InputDevice.SOURCE_DPAD);
            ReflectionHelpers.callInstanceMethod(root, "dispatchInputEvent", ClassParameter.from(InputEvent.class, event));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets time pass, 10 ms a step on the looper's clock (the player's own steps are timed by it),
     * while background work (player, guide, images) goes on; gives up after about 20 s.
     */
    private static boolean waitFor(BooleanSupplier condition) {
        // At most 2000 steps, and each step advances the looper's clock by 10 ms while also
        // sleeping 10 ms of real time.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return condition.getAsBoolean();
    }

    private void assertPlaying(boolean playing) {
        // Checks playWhenReady, and that exactly one of the pause and play buttons is visible to
        // match it.
        assertEquals(playing, TVPlayerActivity.player.getPlayWhenReady());
        assertEquals(playing ? View.VISIBLE : View.GONE, screen.pauseBtn.getVisibility());
        assertEquals(playing ? View.GONE : View.VISIBLE, screen.playBtn.getVisibility());
    }

    private View focused() {
        return screen.getWindow().getDecorView().findFocus();
    }

    private ObjectAdapter rows() {
        // Idles first so that pending row updates reach the adapter, then reads the rows of the
        // PlayerVideos fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return ((PlayerVideos) screen.getSupportFragmentManager().findFragmentById(R.id.playerVideos)).getAdapter();
    }

    private List<String> rowHeaders() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows().size(); i++) {
            names.add(((ListRow) rows().get(i)).getHeaderItem().getName());
        }
        return names;
    }

    private List<String> rowTitles(int row) {
        List<String> titles = new ArrayList<>();
        // Every card in these rows is a VideoCard.
        ObjectAdapter cards = ((ListRow) rows().get(row)).getAdapter();
        for (int i = 0; i < cards.size(); i++) {
            titles.add(((VideoCard) cards.get(i)).getTitle());
        }
        return titles;
    }

    private static List<String> ids(List<VideoCard> videos) {
        List<String> ids = new ArrayList<>();
        for (VideoCard video : videos) {
            ids.add(video.getId());
        }
        return ids;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}

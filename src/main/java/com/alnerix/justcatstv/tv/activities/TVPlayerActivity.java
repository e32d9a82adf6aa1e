/*
 * Plays one video card full-screen with ExoPlayer and IMA ads, and drives the remote-control
 * screen around it: play and pause, the top button row, the next-video card, the programme guide,
 * and the subtitle and details panels. onCreate binds the views and reads the intent extras into
 * an ordered map of playlists. onStart builds the player and passes the card to showDisclaimer,
 * which may ask for consent before playVideo loads the media item; onStop releases the player
 * again. PlaybackStateListener reacts to player events: READY refreshes the controls and the
 * guide, ENDED moves on to videoNext, and an error retries once over HLS. The main-looper handler
 * runs a once-a-second progress check for ad-break analytics and a guide refresh timed to each
 * entry's end. findNexVideo and reorderVideoList rotate the playlist map so the row shown under
 * the player starts from the next video.
 */
package com.alnerix.justcatstv.tv.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.ParentalControl;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCaption;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.Analytics;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.DeviceUtils;
import com.alnerix.justcatstv.shared.utils.ExtraLayout;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.shared.utils.PALSdk;
import com.alnerix.justcatstv.shared.utils.PlayerUtils;
import com.alnerix.justcatstv.tv.adapters.TvEpgList;
import com.alnerix.justcatstv.tv.dialogs.AlertDialogs;
import com.alnerix.justcatstv.tv.dialogs.ErrorDialogs;
import com.alnerix.justcatstv.tv.rowvideos.PlayerVideos;
import com.alnerix.justcatstv.tv.utils.ColorCircleDrawable;
import com.alnerix.justcatstv.tv.utils.FontStyles;
import com.alnerix.justcatstv.tv.utils.TVUtils;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TVPlayerActivity extends FragmentActivity implements TvEpgList.OnVideoClickLister {
    private static final String TAG = TVPlayerActivity.class.getName();
    /**
     * Public and static, so the current player can be reached without a reference to this
     * activity. releasePlayer sets it back to null, and onResume treats null as the signal to
     * build and start a new one.
     */
    @SuppressLint("StaticFieldLeak")
    public static ExoPlayer player;

    /**
     * First set from the intent in loadPlayerVideoContents, then replaced on each playVideo call
     * that gets past the nonce step; most handlers read it without a null check.
     */
    public static VideoCard videoPlaying;

    /**
     * Seek step in milliseconds (5 s), used for the player's own seek increments and for
     * fastForwardRewind.
     */
    final int PLAY_INCREMENT = 5000;
    /**
     * Set by the IMA STARTED event and cleared by COMPLETED or ALL_ADS_COMPLETED; while it is
     * true, dispatchKeyEvent consumes every key, back included.
     */
    boolean adIsPlaying;
    /**
     * Fractions of the layout at which controlVideoSeparator sits: hidden when focus drops into
     * the video row, shown when the controls come back, and invisible when carousels are turned
     * off.
     */
    public static final float controlsGLPercentHidden = 0.55f;
    public static final float controlsGLPercentShown = 0.85f;
    public static final float controlsGLInvisible = 0.95f;
    @SuppressLint("NonConstantResourceId")
    PlayerView playerView;
    @SuppressLint("NonConstantResourceId")
    FrameLayout playerVideos;
    @SuppressLint("NonConstantResourceId")
    ImageView nextVideoThumbnail;
    TextView exo_position, videoPlayingTitle, nextVideoTitle, nextVideoDuration, playNext, exo_duration, epgNow, epgTime, epgTitle, epgNext, epgNextTime, epgNextTitle;
    @SuppressLint("NonConstantResourceId")
    LinearLayout videoTimingContainer, nextVideoCard, liveVideoView;
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout custom_playback, topControls, videoDetailsDialog, dialogContainer, nextEpgLayout, nowEpgLayout;
    @SuppressLint("NonConstantResourceId")
    Guideline controlVideoSeparator;
    @SuppressLint("NonConstantResourceId")
    ImageView playerWaterMark;
    @SuppressLint("NonConstantResourceId")
    DefaultTimeBar exo_progress;
    @SuppressLint("NonConstantResourceId")
    ProgressBar exo_buffering;
    @SuppressLint("NonConstantResourceId")
    public ImageButton playBtn, pauseBtn, allEpgVideos, videoInfo,
            replayVideo, subtitles, myListBtn;
    @SuppressLint("NonConstantResourceId")
    ImageButton exitDetailsDialog, videoInfoPlayBtn;
    /**
     * Built at the end of onCreate and read by initializePlayer, so the player can only be built
     * once onCreate has run.
     */
    private DataSource.Factory dataSourceFactory;

    /**
     * A new loader is built with each player in initializePlayer and released with it in
     * releasePlayer.
     */
    private ImaAdsLoader imaAdsLoader;
    private PlaybackStateListener playbackStateListener;

    /**
     * Set only when the intent carries a non-empty keyword; findNexVideo looks for the current
     * video in searchedCategory before its own playlist.
     */
    private String searchKeyWord;
    private PlayList searchedCategory;

    /**
     * Chosen by findNexVideo. It is played when a video ends, when the next card is clicked, and
     * when the second choice of the stream-error dialog is taken.
     */
    private VideoCard videoNext;
    ArrayList<PlayList> categories;
    PageModel pageModel;
    /**
     * Playlists in display order. reorderVideoList rebuilds this map so the playlist that holds
     * videoNext comes first, and refreshPlayerUi hands it to the PlayerVideos row.
     */
    private LinkedHashMap<PlayList, List<VideoCard>> videos = new LinkedHashMap<>();
    // Each playlist's videos in their own order; the row shows rotated copies of them.
    private final Map<PlayList, List<VideoCard>> playOrder = new HashMap<>();
    /**
     * Volatile because the setupEpg worker thread replaces it while loadAllEpgData reads it on the
     * main thread.
     */
    private volatile List<VideoCard> epgVideos = new ArrayList<>(); // hold epgVideos
    /**
     * The caption the subtitle panel marks as checked; null stands for Off.
     */
    private VideoCaption activeVideoCaption;
    /**
     * Cleared by playVideo and set by tryHls, which allows one HLS retry per video before the
     * error dialog.
     */
    public static boolean hasTriedHls;

    //CurrentEpg and nextEpg
    VideoCard currentEpg = null, nextEpg = null;
    /**
     * Bound to the main looper, so posted runnables may touch views. It carries the progress loop,
     * the guide refresh and playVideo's delayed focus, and onDestroy clears all of them.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    List<VideoCard> myListPlayListVideos;

    TextView topButtonToolTip;
    /**
     * The order of the adds in onCreate sets each button's index, and the focus listener turns
     * that index into tooltip text.
     */
    public final ArrayList<ImageButton> topButtons = new ArrayList<>();

    boolean videoIsPlaying = false;
    final int opacityLevel = 50;
    /**
     * White defaults, replaced by the menu bar colours in resolveColor when a menu bar is
     * configured.
     */
    private int hoverColor = GlobalFuncs.getColorWithOpacity("#ffffff", opacityLevel);
    private int textColor = GlobalFuncs.getColorWithOpacity("#ffffff", 0);
    PALSdk palSdk;

    /**
     * Cleared by playVideo. The first READY after that sends the playback start and sets it, so
     * READY states after later buffering don't send it again.
     */
    boolean alreadyStarted;
    /**
     * Saved in onPause and sought back to in onResume when it is positive.
     */
    long currentVideoPos;

    /**
     * Keys are ad-break time strings from configAdBreakTracks. A value turns true once
     * updateProgressBar has reported that break, so each break is reported once.
     */
    final Map<String, Boolean> adBreakTracks = new HashMap<>();

    //For Video Details
    private enum PlayerDialogs {
        /**
         * Chooses what openCloseDialog loads into the details panel; none goes with closing.
         */
        none, subtitleDialog, videoDetails, epgDialog
    }

    /**
     * Kept as fields so removeCallbacks can cancel the same instance before it is posted again; a
     * new lambda each time would never match.
     */
    private final Runnable updateProgressAction = this::updateProgressBar;
    private final Runnable updateEpgUIAction = this::setupEpg;

    /**
     * Binds the views and their focus and key handlers, loads the playlists from the intent and
     * builds the data source factory; the player itself is created later, in onStart.
     */
    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        palSdk = new PALSdk(this);

        GlobalFuncs.changeToTRL(this);
        setContentView(R.layout.tv_activity_player);
        playerView = findViewById(R.id.tv_player_view);
        custom_playback = findViewById(R.id.custom_playback);
        playerVideos = findViewById(R.id.playerVideos);
        exo_position = findViewById(R.id.exo_position);
        nextVideoTitle = findViewById(R.id.nextVideoTitle);
        nextVideoDuration = findViewById(R.id.nextVideoDuration);
        nextVideoThumbnail = findViewById(R.id.nextVideoThumbnail);
        playNext = findViewById(R.id.playNext);
        nextVideoCard = findViewById(R.id.nextVideoCard);
        exo_duration = findViewById(R.id.exo_duration);
        liveVideoView = findViewById(R.id.liveVideoView);
        // Kept hidden until updateControls learns that the stream is live.
        liveVideoView.setVisibility(View.GONE);
        videoTimingContainer = findViewById(R.id.videoTimingContainer);
        exo_progress = findViewById(R.id.exo_progress);
        exo_buffering = findViewById(R.id.exo_buffering);
        playBtn = findViewById(R.id.exo_play);
        pauseBtn = findViewById(R.id.exo_pause);
        videoPlayingTitle = findViewById(R.id.videoPlayingTitle);
        topControls = findViewById(R.id.topControls);
        playerWaterMark = findViewById(R.id.playerWaterMark);
        controlVideoSeparator = findViewById(R.id.controlVideoSeparator);

        //EPG
        epgNow = findViewById(R.id.epgNow);
        epgTime = findViewById(R.id.epgTime);
        epgTitle = findViewById(R.id.epgTitle);
        nextEpgLayout = findViewById(R.id.nextEpgLayout);
        nowEpgLayout = findViewById(R.id.nowEpgLayout);
        epgNext = findViewById(R.id.epgNext);
        epgNextTime = findViewById(R.id.epgNextTime);
        epgNextTitle = findViewById(R.id.epgNextTitle);

        allEpgVideos = findViewById(R.id.allEpgVideos);
        videoInfo = findViewById(R.id.videoInfo);
        replayVideo = findViewById(R.id.replayVideo);
        // Hidden until updateControls shows it for a video that is not live.
        replayVideo.setVisibility(View.GONE);
        subtitles = findViewById(R.id.subtitles);
        myListBtn = findViewById(R.id.myListBtn);

        if (GlobalVars.myListEnabled) {
            myListBtn.setVisibility(View.VISIBLE);
        }
        topButtonToolTip = findViewById(R.id.topButtonToolTip);
        exitDetailsDialog = findViewById(R.id.exitDetailsDialog);
        dialogContainer = findViewById(R.id.dialogContainer);
        videoDetailsDialog = findViewById(R.id.videoDetailsDialog);
        videoInfoPlayBtn = findViewById(R.id.videoInfoPlayBtn);

        // Runs before any tinting below, since the buffering spinner, the tooltip and the initial
        // button tints read hoverColor and textColor as this method leaves them.
        resolveColor();
        topButtons.add(videoInfo);
        topButtons.add(replayVideo);
        topButtons.add(subtitles);
        topButtons.add(myListBtn);


        GlobalFuncs.focusToView(exo_progress, videoInfo, KeyEvent.KEYCODE_DPAD_UP);

        FontStyles.setFontArimoBold(Color.WHITE, this, exo_position, false);
        FontStyles.setFontArimoBold(Color.WHITE, this, videoPlayingTitle, false);
        FontStyles.setFontArimoBold(Color.WHITE, this, nextVideoTitle, false);
        FontStyles.setFontArimoBold(Color.WHITE, this, nextVideoDuration, false);
        FontStyles.setFontArimoBold(Color.WHITE, this, playNext, false);
        FontStyles.setFontArimoBold(Color.WHITE, this, exo_duration, false);

        FontStyles.setFontArimoBold(Color.WHITE, this, epgNow, false);
        FontStyles.setFontArimoBold(Color.WHITE, this, epgTime, false);
        FontStyles.setFontArimoBold(Color.WHITE, this, epgTitle, false);
        FontStyles.setFontArimoBold(Color.WHITE, this, epgNextTime, false);
        FontStyles.setFontArimoBold(Color.WHITE, this, epgNextTitle, false);
        FontStyles.setFontArimoBold(Color.WHITE, this, epgNext, false);

        playerView.setControllerHideDuringAds(true);
        playerView.setControllerAutoShow(true);

        PlayerUtils.configureSubtitleView(playerView);

        // With carousels off there is no video row, so the separator is pushed to the invisible
        // position.
        if (!GlobalVars.graphics.isShow_carousels()) {
            controlVideoSeparator.setGuidelinePercent(controlsGLInvisible);
        }

        playBtn.setBackground(new ColorCircleDrawable(GlobalVars.playPauseBtnColor));
        pauseBtn.setBackground(new ColorCircleDrawable(GlobalVars.playPauseBtnColor));

        // Playback starts on its own once playVideo runs, so the pause button is the one shown and
        // focused.
        pauseBtn.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.GONE);
        pauseBtn.requestFocus();
        exo_buffering.getIndeterminateDrawable().setColorFilter(hoverColor, PorterDuff.Mode.MULTIPLY);

        // Both buttons get the same listeners; togglePlay tells them apart by comparing
        // references.
        setPlayPauseFocus(playBtn);
        setPlayPauseFocus(pauseBtn);
        // A live stream keeps its colours, since updateControls hides the bar for it.
        exo_progress.setOnFocusChangeListener((v, hasFocus) -> {
            if (videoPlaying != null && videoPlaying.isIs_live_streaming()) {
                return;
            }

            if (hasFocus) {
                exo_progress.setPlayedColor(hoverColor);
                exo_progress.setScrubberColor(hoverColor);
            } else {
                exo_progress.setPlayedColor(textColor);
                exo_progress.setScrubberColor(textColor);
            }
        });

        topButtonToolTip.setTextColor(hoverColor);
        FontStyles.setFontArimoBold(Color.WHITE, this, topButtonToolTip, false);

        // Each button is tinted as it gains or loses focus, and the tooltip names the focused
        // button by its index in topButtons.
        for (ImageButton ib : topButtons) {
            DrawableCompat.setTint(ib.getDrawable(), textColor);
            ib.setOnFocusChangeListener((view, b) -> {
                if (b) {
                    DrawableCompat.setTint(ib.getDrawable(), hoverColor);
                    int index = topButtons.indexOf(ib);
                    switch (index) {
                        case 0:
                            topButtonToolTip.setText("Video Info");
                            break;
                        case 1:
                            topButtonToolTip.setText("Replay");
                            break;
                        case 2:
                            topButtonToolTip.setText("Subtitles");
                            break;
                        case 3:
                            // The my-list tooltip offers the opposite of the current state: remove
                            // when the video is already in the list, add when it is not.
                            if (PlayerUtils.inMyList(videoPlaying)) {
                                topButtonToolTip.setText(R.string.remove_from_list);
                            } else {
                                topButtonToolTip.setText(R.string.add_to_list);
                            }
                            break;
                    }
                } else {
                    DrawableCompat.setTint(ib.getDrawable(), textColor);
                    topButtonToolTip.setText(null);
                }
            });
        }
        allEpgVideos.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                DrawableCompat.setTint(allEpgVideos.getDrawable(), hoverColor);
            } else {
                DrawableCompat.setTint(allEpgVideos.getDrawable(), textColor);
            }
        });
        // With carousels on, this listener consumes every key-down on the guide button, so keys
        // other than down, left and centre do nothing there. With carousels off it returns false
        // and the default handling applies.
        allEpgVideos.setOnKeyListener((v, keyCode, event) -> {
            if (GlobalVars.graphics.isShow_carousels() && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    playerVideos.requestFocus();

                    controlVideoSeparator.setGuidelinePercent(controlsGLPercentHidden);
                    topControls.setVisibility(View.GONE);
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Focus goes to whichever of play or pause should be visible, judged by
                    // whether the player is playing.
                    if (player.isPlaying()) {
                        pauseBtn.requestFocus();
                    } else {
                        playBtn.requestFocus();
                    }

                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    loadAllEpgData();
                }
                return true;
            }
            return false;
        });

        DrawableCompat.setTint(exitDetailsDialog.getDrawable(), textColor);
        exitDetailsDialog.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                DrawableCompat.setTint(exitDetailsDialog.getDrawable(), hoverColor);
            } else {
                DrawableCompat.setTint(exitDetailsDialog.getDrawable(), textColor);
            }
        });

        // Replay is a seek to the start; live streams ignore it.
        replayVideo.setOnClickListener(view -> {
            if (!videoPlaying.isIs_live_streaming()) {
                player.seekTo(0);
            }
        });
        // The end of the current video is reported, with its position, before showDisclaimer
        // switches to the next card.
        nextVideoCard.setOnClickListener(view -> {
            PlayerUtils.sendVideoEnd(GlobalVars.reasonVideoEnd.VIDEO_NEXT, player.getCurrentPosition(), videoPlaying, pageModel);
            showDisclaimer(videoNext);
        });

        // The card is painted white with black text while it has focus, and transparent with white
        // text otherwise.
        nextVideoCard.setOnFocusChangeListener((view, b) -> {
            if (nextVideoCard.isFocused()) {
                nextVideoCard.setBackgroundColor(Color.WHITE);
                playNext.setTextColor(Color.BLACK);
                nextVideoTitle.setTextColor(Color.BLACK);

            } else {
                nextVideoCard.setBackgroundColor(Color.TRANSPARENT);
                playNext.setTextColor(Color.WHITE);
                nextVideoTitle.setTextColor(Color.WHITE);

            }
        });
        // Only a down press with carousels on is consumed, moving focus into the video row; other
        // keys keep their default focus movement.
        nextVideoCard.setOnKeyListener((v, keyCode, event) -> {
            if (GlobalVars.graphics.isShow_carousels() && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                controlVideoSeparator.setGuidelinePercent(controlsGLPercentHidden);
                topControls.setVisibility(View.GONE);
                playerVideos.requestFocus();

                return true;
            }

            return false;
        });

        if (GlobalVars.graphics != null) {
            if (GlobalVars.isLTR) {
                playNext.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }

        loadWaterMark();
        nextVideoCard.setBackgroundColor(Color.TRANSPARENT);
        // Must run in onCreate, because onStart hands videoPlaying, set here, to showDisclaimer.
        loadPlayerVideoContents();

        //create exoPlayer dataSource
        dataSourceFactory = new DefaultDataSourceFactory(this, GlobalVars.USER_AGENT);

        //stop the home handler
        TVHome.stopHandler();

    }

    /**
     * Builds the player and then plays videoPlaying through the disclaimer check; any exception is
     * logged instead of thrown.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            initializePlayer();
            showDisclaimer(videoPlaying);

        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    /**
     * If no player exists here, one is built and the video is played directly, without the
     * disclaimer check.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackScreens(this);
        try {
            hideSystemUi();
            if (player == null) {
                initializePlayer();
                playVideo(videoPlaying);
            }
            // A positive position saved by onPause is restored, also after onStart has just
            // reloaded the media from the card.
            if (currentVideoPos > 0) {
                player.seekTo(currentVideoPos);
            }

        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    /**
     * Saves the position for onResume before pausing; a missing player ends up in the logged
     * exception.
     */
    @Override
    public void onPause() {
        super.onPause();
        Analytics.trackScreens(this);
        try {
            currentVideoPos = player.getCurrentPosition();
            player.pause();
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A video end is reported only if playback got past position 0.
        if (player.getCurrentPosition() > 0) {
            PlayerUtils.sendVideoEnd(GlobalVars.reasonVideoEnd.BACK_CLICK, player.getCurrentPosition(), videoPlaying, pageModel);
        }
        // onStart builds a new player when the screen comes back.
        releasePlayer();

    }

    /**
     * Drops the pending progress, guide and focus runnables so none runs after the activity is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Routes every remote key before the views see it. Back closes the details panel first, then
     * hides the controls, then leaves the screen. Centre acts on the focused top button while the
     * controls are fully shown, and otherwise toggles play or pause. The media keys map to the two
     * buttons. Any other key, while no panel is open and the controls are hidden, only brings the
     * controls back.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (adIsPlaying) {
            // skip are disabled
            return true;
        }
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // handle key presses
                    if (videoDetailsDialog.getVisibility() == View.VISIBLE) {
                        openCloseDialog(false, PlayerDialogs.none);
                        return true;
                    }
                    if (playerView.isControllerFullyVisible()) {
                        playerView.hideController();
                        return true;
                    }
                    // Without a home screen, back asks before leaving; the Yes action stops,
                    // releases and finishes only when a player exists.
                    if (!GlobalVars.hasHomeScreen) {
                        AlertDialogs.showOptionMessage(this, "Exit", "Are you sure you want to exit?", "No", "Yes",
                                null, () -> {
                                    if (player != null) {
                                        player.stop();
                                        player.release();
                                        finish();
                                    }
                                });
                        return true;
                    } else {
                        // With a home screen, the player is stopped and released here, and the key
                        // still goes on to the default dispatch at the end of this method.
                        if (player != null) {
                            player.stop();
                            player.release();
                        }
                        finish();
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                ) {
                    // Centre while the controls are fully shown acts on the focused top button;
                    // with focus elsewhere, the key goes to the default dispatch.
                    if (playerView.isControllerFullyVisible()) {
                        if (videoInfo.hasFocus()) {
                            openCloseDialog(true, PlayerDialogs.videoDetails);
                        } else if (subtitles.hasFocus()) {
                            openCloseDialog(true, PlayerDialogs.subtitleDialog);
                        } else if (myListBtn.hasFocus()) {
                            // Flips the membership and the tooltip together, then flags the home
                            // screen for a refresh and updates the list icon through
                            // refreshPlayerUi.
                            if (PlayerUtils.inMyList(videoPlaying)) {
                                PlayerUtils.deleteFromMyList(videoPlaying);
                                topButtonToolTip.setText(R.string.add_to_list);
                            } else {
                                PlayerUtils.addTMyList(videoPlaying);
                                topButtonToolTip.setText(R.string.remove_from_list);
                            }
                            if (TVUtils.addToListFunc != null) {
                                TVUtils.addToListFunc.run();
                            }
                            TVHome.shouldRefreshHome = true;
                            refreshPlayerUi();
                        }
                    } else {
                        // The close button shuts the panel. With no panel open, centre works as a
                        // click on the visible play or pause button.
                        if (exitDetailsDialog.hasFocus()) {
                            openCloseDialog(false, PlayerDialogs.none);
                        } else if (videoDetailsDialog.getVisibility() == View.GONE) {
                            // Only one of the two is visible, and clicking swaps them, so only the
                            // button visible before the click is clicked.
                            if (pauseBtn.getVisibility() == View.VISIBLE) {
                                pauseBtn.callOnClick();
                                pauseBtn.requestFocus();

                            } else if (playBtn.getVisibility() == View.VISIBLE) {
                                playBtn.callOnClick();
                                playBtn.requestFocus();

                            }

                        }
                    }

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    // The media keys go through the same buttons, so the button shown and the
                    // focus stay in step with the player.
                    playBtn.callOnClick();
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    pauseBtn.callOnClick();
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    if (player.isPlaying()) {
                        pauseBtn.callOnClick();
                    } else {
                        playBtn.callOnClick();
                    }
                    return true;
                } else if (videoDetailsDialog.getVisibility() == View.GONE &&
                        !playerView.isControllerFullyVisible()) {
                    // any other key brings back the controls
                    if (GlobalVars.graphics.isShow_carousels()) {
                        // Restores the separator for the current carousel setting and shows the
                        // top row, then consumes the key so the first press only reveals the
                        // controls.
                        controlVideoSeparator.setGuidelinePercent(controlsGLPercentShown);
                    } else {
                        controlVideoSeparator.setGuidelinePercent(controlsGLInvisible);
                    }
                    topControls.setVisibility(View.VISIBLE);
                    if (pauseBtn.getVisibility() == View.VISIBLE) {
                        pauseBtn.requestFocus();
                    }
                    if (playBtn.getVisibility() == View.VISIBLE) {
                        playBtn.requestFocus();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Always hides the controller first. Passing false closes the panel and resumes playback when
     * videoIsPlaying is set; passing true fills and opens the panel for the given dialog.
     */
    void openCloseDialog(boolean b, PlayerDialogs dialog) {
        playerView.hideController();
        if (!b) {
            videoDetailsDialog.setVisibility(View.GONE);
            if (videoIsPlaying) {
                player.play();
            }
        } else {
            //let's load the dialog
            switch (dialog) {
                // Passes videoPlaying, the categories and the panel views to TVUtils.playVideo,
                // then puts focus on the close button.
                case videoDetails:
                    videoPlaying.setDetailedCarousel(false);
                    TVUtils.playVideo(this, pageModel, categories, videoPlaying, videoDetailsDialog,
                            dialogContainer, null);
                    exitDetailsDialog.requestFocus();
                    break;
                case subtitleDialog:
                    loadVideoSubtitlesDialog();
                    break;
                case epgDialog:
                    loadAllEpgData();
                    break;
            }
        }
    }

    /**
     * Fills the next-video card from videoNext; with carousels off it returns early and the card
     * keeps its state.
     */
    private void showNextVideo() {
        try {
            if (GlobalVars.graphics != null && !GlobalVars.graphics.isShow_carousels()) {
                return;
            }
            if (videoNext != null) {
                nextVideoCard.setVisibility(View.VISIBLE);
                nextVideoTitle.setText(videoNext.getTitle());

                // A missing or non-numeric duration (a live stream's, say) sets no duration here.
                if (videoNext.getVideoDuration() != null && GlobalFuncs.convertToSec(videoNext.getVideoDuration()) > 0) {
                    // The duration badge is shown only for a positive duration in seconds, on a
                    // black background.
                    nextVideoDuration.setVisibility(View.VISIBLE);
                    nextVideoDuration.setText(GlobalFuncs.getDurationString(GlobalFuncs.convertToSec(videoNext.getVideoDuration()), false));
                    nextVideoDuration.setBackgroundColor(Color.parseColor("#000000"));
                }
                // A live next video shows the live label on a red background instead of a
                // duration.
                if (videoNext.isIs_live_streaming()) {
                    nextVideoDuration.setText(R.string.live);
                    nextVideoDuration.setBackgroundColor(Color.parseColor("#FF0000"));
                }
                GlobalFuncs.loadImage(videoNext.getThumbnail(), this, nextVideoThumbnail);

            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    /**
     * Builds the ads loader, a media source factory that uses it, the buffering settings and the
     * player, and then links player, view and loader. The loader is bound to the player only after
     * the player exists, and the state listener is attached last.
     */
    private void initializePlayer() {
        // Maps IMA ad events to analytics events. STARTED also sets adIsPlaying and hides the
        // controls, which locks the keys, while COMPLETED and ALL_ADS_COMPLETED clear it. A
        // content-pause request sends two events, "22" and "43".
        AdEvent.AdEventListener adEventListener = adEvent -> {
            switch (adEvent.getType()) {
                case AD_BREAK_FETCH_ERROR:
                    new Analytics("33", videoPlaying, pageModel).start();
                    break;
                case CONTENT_PAUSE_REQUESTED:
                    new Analytics("22", videoPlaying, pageModel).start();
                    new Analytics("43", videoPlaying, pageModel).start();
                    break;
                case CONTENT_RESUME_REQUESTED:
                    new Analytics("21", videoPlaying, pageModel).start();
                    break;
                case AD_BREAK_STARTED:
                    new Analytics("43", videoPlaying, pageModel).start();
                    break;
                case STARTED:
                    adIsPlaying = true;
                    playerView.hideController();
                    new Analytics("27", videoPlaying, pageModel).start();
                    break;
                case COMPLETED:
                    adIsPlaying = false;
                    new Analytics("28", videoPlaying, pageModel).start();
                    break;
                case ALL_ADS_COMPLETED:
                    new Analytics("44", videoPlaying, pageModel).start();
                    adIsPlaying = false;
                    break;

            }
        };
        // Ad errors are only logged; playback of the content goes on.
        AdErrorEvent.AdErrorListener adErrorListener =
                adErrorEvent -> Log.e("Error", "Ads", adErrorEvent.getError());

        // Create an AdsLoader.
        imaAdsLoader =
                new ImaAdsLoader.Builder(this)
                        .setAdEventListener(adEventListener)
                        .setPlayAdBeforeStartPosition(true)
                        .setAdErrorListener(adErrorListener)
                        .build();


        //media source
        DefaultMediaSourceFactory mediaSourceFactory =
                new DefaultMediaSourceFactory(dataSourceFactory)
                        .setAdsLoaderProvider(unusedAdTagUri -> imaAdsLoader)
                        .setAdViewProvider(playerView);


        // In the order minBuffer, maxBuffer, bufferForPlayback and bufferForPlaybackAfterRebuffer:
        // the player keeps 50 s buffered ahead, starts once 1.5 s is buffered, and needs 5 s after
        // a rebuffer.
        DefaultLoadControl.Builder loadControl = new DefaultLoadControl.Builder();
        loadControl.setBufferDurationsMs(50000,
                50000,
                1500,
                5000);
        // Seeking back or forward moves by PLAY_INCREMENT, 5000 ms.
        player = new ExoPlayer.Builder(this)
                .setLoadControl(loadControl.build())
                .setSeekBackIncrementMs(PLAY_INCREMENT)
                .setSeekForwardIncrementMs(PLAY_INCREMENT)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();

        // The view and the ads loader are bound to this player; ad UI is drawn in playerView,
        // which is also the factory's ad view provider.
        playerView.setPlayer(player);
        imaAdsLoader.setPlayer(player);
        playbackStateListener = new PlaybackStateListener();
        player.addListener(playbackStateListener);

        // The spinner shows whenever the player buffers, and scale-to-fit with RESIZE_MODE_FIT
        // keeps the whole frame visible inside the view.
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    /**
     * Listeners and views are detached before release, and the field is nulled so onStart or
     * onResume builds a new player.
     */
    private void releasePlayer() {
        // With no player present this does nothing, so a second call is harmless.
        try {
            if (player != null) {
                player.removeListener(playbackStateListener);
                imaAdsLoader.setPlayer(null);
                // initializePlayer builds a new ads loader with each player.
                imaAdsLoader.release();
                // The view is detached before release, so it no longer refers to a released
                // player.
                playerView.setPlayer(null);
                player.release();
                player = null;
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Immersive sticky full-screen: status and navigation bars stay hidden, and a swipe shows
        // them only for a moment.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    /**
     * Replays the current video once from its HLS address and marks the retry as used, so a
     * second error shows the error dialog instead of looping.
     */
    void tryHls() {
        videoPlaying.setUse_hls(true);
        playVideo(videoPlaying);
        // Set after playVideo, because playVideo clears the flag; set before it, the flag would be
        // lost and a second error would retry again.
        hasTriedHls = true;

    }

    /**
     * Puts the controls in the playing state, gives the card a content session id (the current
     * time in milliseconds) if it has none, builds the media item with its ad breaks, and starts
     * it from the card's continue-watching position. When the ad SDK type is not "default" and the
     * card has no nonce yet, only palSdk.generateAdNonce is called and nothing is loaded on this
     * call.
     */
    public void playVideo(VideoCard video) {
        if (video == null) {
            return;
        }
        playBtn.setVisibility(View.GONE);
        pauseBtn.setVisibility(View.VISIBLE);
        pauseBtn.requestFocus();
        playerView.hideController();

        if (!GlobalFuncs.hasValue(video.getContentSessionID())) {
            video.setContentSessionID(String.valueOf(new Date().getTime()));
        }

        //generate ad nonce for Imasdk and default sdk
        if (!GlobalVars.adModel.getSdk_type().equals("default") && !GlobalFuncs.hasValue(video.getNonce())) {
            palSdk.generateAdNonce(video);
            return;
        }

        // The timing row stays hidden until updateControls shows it for a video that is not live.
        videoTimingContainer.setVisibility(View.GONE);
        MediaItem mediaItem = PlayerUtils.buildMediaItem(this, video, false);

        List<String> adBreakOnlyLinks = GlobalFuncs.adBreaksGenerate(video);
        // Each break time is stored as not yet reported; a time already in the map is reset to
        // false, so it can be reported again for this video.
        configAdBreakTracks(adBreakOnlyLinks);
        mediaItem = PlayerUtils.configAdMediaItem(adBreakOnlyLinks, mediaItem, video, pageModel);

        // Passing true resets the position to the start, so the continue-watching seek below is
        // done after setMediaItem and before prepare.
        player.setMediaItem(mediaItem, true);
        if (video.getCwPos() > 0) {
            player.seekTo(video.getCwPos());
        }
        player.prepare();
        player.setPlayWhenReady(true);
        // Cleared so the first READY of this video sends the playback start.
        alreadyStarted = false;
        // Assigned only after the media is set, and before the caption lookup and refreshPlayerUi,
        // both of which read videoPlaying.
        videoPlaying = video;

        // -1 picks the first English caption, or the first caption when there is no English one,
        // and null when the card has none.
        activeVideoCaption = getActiveVideoCaption(-1);
        refreshPlayerUi();

        // Posted through handler, so onDestroy's clear drops it if the activity goes away within
        // the 100 ms.
        handler.postDelayed(() -> {
            pauseBtn.requestFocus();
            playerView.hideController();
        }, 100);
        // The HLS retry is allowed again for every new video.
        hasTriedHls = false;

        videoPlaying.setStartTime(String.valueOf(Calendar.getInstance().getTime()));
        configAudioUI();
    }

    /**
     * Only for content of type "audio": the thumbnail is fetched on a single background thread and
     * set as the view's default artwork on the main looper. shutdown stops the executor from
     * taking new tasks but lets the one already submitted finish.
     */
    public void configAudioUI() {
        if (videoPlaying.getContent_type() != null) {
            if (videoPlaying.getContent_type().equals("audio")) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(() -> {
                    Drawable d = GlobalFuncs.drawableFromUrl(videoPlaying.getThumbnail());
                    // Update UI on the main thread
                    new Handler(Looper.getMainLooper()).post(() -> {
                        playerView.setDefaultArtwork(d);

                    });
                });
                executor.shutdown();
            }
        }

    }

    /**
     * Called on each READY. It marks the card live when the player reports a dynamic live item,
     * and never clears a live flag already set. It then switches between the live badge and the
     * timing, progress and replay controls, and finally reloads the guide.
     */
    public void updateControls(VideoCard videoPlaying) {
        try {
            // Since && binds tighter than ||, this reads as (dynamic and live) or already live.
            videoPlaying.setIs_live_streaming(player.isCurrentMediaItemDynamic() && player.isCurrentMediaItemLive()
                    || videoPlaying.isIs_live_streaming());
            // A null title is shown as an empty string.
            videoPlayingTitle.setText(videoPlaying.getTitle() != null ? videoPlaying.getTitle() : "");


            // A missing or non-numeric duration, as a live stream may have, shows as 00:00.
            exo_duration.setText(GlobalFuncs.getDurationString(Math.max(0, GlobalFuncs.convertToSec(videoPlaying.getVideoDuration())), false));

            if (videoPlaying.isIs_live_streaming()) {
                liveVideoView.setVisibility(View.VISIBLE);
                videoTimingContainer.setVisibility(View.GONE);
                exo_progress.setVisibility(View.GONE);
                replayVideo.setVisibility(View.GONE);
            } else {
                exo_progress.setVisibility(View.VISIBLE);
                liveVideoView.setVisibility(View.GONE);
                videoTimingContainer.setVisibility(View.VISIBLE);
                exo_progress.setVisibility(View.VISIBLE);
                replayVideo.setVisibility(View.VISIBLE);
            }
            setupEpg();

        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    /**
     * Loads the programme guide off the main thread, shows now and next on the UI thread, and
     * schedules itself again when the current entry ends.
     */
    private void setupEpg() {
        // Both guide panels start hidden and are shown again only for the entries found below, so
        // an old guide line disappears when no entry matches now.
        nowEpgLayout.setVisibility(View.GONE);
        nextEpgLayout.setVisibility(View.GONE);
        Thread workerThread = new Thread(() -> {
            // Fetched on the worker thread. An empty list ends the run with both panels hidden and
            // no refresh scheduled.
            epgVideos = PlayerUtils.getEpgData(videoPlaying);
            if (epgVideos.size() == 0) {
                return;
            }
            // The current entry is the first one airing now: start <= now < end.
            currentEpg = nextEpg = null;
            for (VideoCard singleEpg : epgVideos) {
                // Start and end are seconds since the epoch, scaled to milliseconds; a start of
                // "60" becomes 60000 ms. Both fields must be numeric.
                Date start = new Date(Long.parseLong(singleEpg.getStartTime()) * 1000);
                Date end = new Date(Long.parseLong(singleEpg.getEndTime()) * 1000);
                Date now = new Date();
                Log.e("startstart", start.toString() + " <-> endend :" + end.toString());
                if (!now.before(start) && now.before(end)) {
                    currentEpg = singleEpg;
                    break;
                }
            }
            if (currentEpg != null) {
                for (VideoCard singleEpg : epgVideos) {
                    // The next entry is the one whose numeric id is one above the current one, not
                    // the next by time: current "41" makes "42" the next, wherever it sits in the
                    // list.
                    if (Integer.parseInt(currentEpg.getId()) + 1 == Integer.parseInt(singleEpg.getId())) {
                        nextEpg = singleEpg;
                        break;
                    }
                }
            }


            // Effectively final copies for the UI lambda, since a later run can overwrite the
            // fields before the lambda runs.
            VideoCard finalCurrentEpg = currentEpg;
            VideoCard finalNextEpg = nextEpg;
            runOnUiThread(() -> {
                if (finalCurrentEpg != null) {
                    // A current entry takes the place of the timing row, and a next entry takes
                    // the place of the next-video card.
                    videoTimingContainer.setVisibility(View.GONE);
                    nowEpgLayout.setVisibility(View.VISIBLE);
                    epgTime.setText(finalCurrentEpg.getDescription());
                    epgTitle.setText(finalCurrentEpg.getTitle());
                }
                if (finalNextEpg != null) {
                    nextVideoCard.setVisibility(View.GONE);
                    nextEpgLayout.setVisibility(View.VISIBLE);
                    epgNextTime.setText(finalNextEpg.getDescription());
                    epgNextTitle.setText(finalNextEpg.getTitle());

                }
            });

            // Clears any refresh still pending so that only one stays queued.
            handler.removeCallbacks(updateEpgUIAction);

            if (currentEpg != null) {
                // The refresh is timed to the end of the current entry, also when no entry follows;
                // a time already past gives a negative delay, which runs right away.
                Date nextEpgStart = new Date(Long.parseLong(currentEpg.getEndTime()) * 1000);
                Date now = new Date();
                // If the current entry ends 120 s from now, the delay is 120000 ms.
                long delay = nextEpgStart.getTime() - now.getTime();

                // updateEpgUIAction calls setupEpg again, so each refresh starts a new worker
                // thread and fetches again.
                handler.postDelayed(updateEpgUIAction, delay);
            }
        });

        // The method returns at once; the panels update later, from the worker.
        workerThread.start();

    }

    /**
     * The parameter shadows the field and may be either button. Its key listener consumes every
     * key-down, so focus moves are set here by hand: down into the video row when carousels are
     * on; up to video info for live and to the progress bar otherwise; left stays put for live and
     * goes to the bar otherwise; right to the guide button when the card has a guide and to the
     * next card otherwise; centre toggles.
     */
    private void setPlayPauseFocus(ImageButton playBtn) {
        playBtn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                DrawableCompat.setTint(playBtn.getDrawable(), hoverColor);
            } else {
                DrawableCompat.setTint(playBtn.getDrawable(), textColor);
            }
        });
        // The click and the centre key both go through togglePlay, which looks at which button it
        // received.
        playBtn.setOnClickListener(view -> togglePlay(playBtn));
        playBtn.setOnKeyListener((v, keyCode, event) -> {
            try {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (GlobalVars.graphics.isShow_carousels() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        controlVideoSeparator.setGuidelinePercent(controlsGLPercentHidden);
                        topControls.setVisibility(View.GONE);
                        playerVideos.requestFocus();
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (videoPlaying.isIs_live_streaming()) {
                            videoInfo.requestFocus();

                        } else {
                            exo_progress.requestFocus();
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (videoPlaying.isIs_live_streaming()) {
                            playBtn.requestFocus();

                        } else {
                            exo_progress.requestFocus();
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (videoPlaying.getEpg() != null) {
                            allEpgVideos.requestFocus();
                        } else {
                            nextVideoCard.requestFocus();
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        togglePlay(playBtn);
                    }
                    return true;
                }
            } catch (Exception e) {
                GlobalFuncs.logError(true, new Object() {
                }.getClass().getEnclosingMethod(), e);
            }
            return false;
        });

    }

    /**
     * Compares references: the play button plays, the pause button pauses. The visible button is
     * swapped and focus moves to the one now shown, so it matches the player's state.
     */
    void togglePlay(ImageButton playBtn) {
        if (playBtn == this.playBtn) {
            player.play();
            pauseBtn.setVisibility(View.VISIBLE);
            this.playBtn.setVisibility(View.GONE);
            pauseBtn.requestFocus();
        }
        if (playBtn == pauseBtn) {
            player.pause();
            pauseBtn.setVisibility(View.GONE);
            this.playBtn.setVisibility(View.VISIBLE);
            this.playBtn.requestFocus();
        }
    }

    /**
     * Reads the extras "categories", "pageModel" and "video_to_play" (the last parsed by
     * DataOrganizer). It builds the playlist map from the categories' playlists, or from all
     * global videos when there are none, and adds search results when a keyword is present.
     */
    private void loadPlayerVideoContents() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        this.categories = (ArrayList<PlayList>) extras.getSerializable("categories");
        this.pageModel = extras.getParcelable("pageModel");
        VideoCard video = DataOrganizer.getAVideoContent(extras.getString("video_to_play"));

        videoPlaying = video;
        // Runs after videoPlaying is set, since the caption lookup reads the card's captions.
        activeVideoCaption = getActiveVideoCaption(-1);

        List<PlayList> playLists = GlobalFuncs.getCategoryContents(categories);
        if (playLists.size() > 0) {
            // categories were available
            videos = new LinkedHashMap<>(GlobalFuncs.getPlaylistVideos(playLists));
        } else {
            // no categories were provided export all the videos
            videos = new LinkedHashMap<>(GlobalVars.videos);
        }

        this.searchKeyWord = extras.getString("searchKeyWord");
        if (searchKeyWord != null && !searchKeyWord.isEmpty()) {
            // this is an search
            loadSearchVideos();
        }
        // Each list is copied, so playOrder keeps its original order while reorderVideoList
        // rotates the lists in videos. Running after the search also gives the search results an
        // entry.
        videos.forEach((key, list) -> playOrder.put(key, new ArrayList<>(list)));

    }

    @Override
    public void OnClickVideoLister(int position, View view, VideoCard videoCard) {

    }

    /**
     * Matches titles by case-insensitive substring: "Cat" matches "black cat" and "CATS". The
     * results are added as a new playlist at the end of videos, and then the playlists of the
     * first menu titled "home" (any case) are added after it.
     */
    public void loadSearchVideos() {
        List<VideoCard> items = Stream.of(GlobalVars.allVideos).filter(vc -> vc.getTitle().toLowerCase().contains(searchKeyWord.toLowerCase())).collect(Collectors.toList());
        if (items == null) {
            return;
        }

        searchedCategory = new PlayList();
        searchedCategory.setName("Search Results for " + searchKeyWord);
        // The new PlayList becomes searchedCategory, the key findNexVideo checks first.
        videos.put(searchedCategory, new ArrayList<>(items));

        // Only the first home menu is used; the loop stops there even when its container is
        // missing.
        for (PageModel model : GlobalVars.menus.keySet()) {
            if (model.getMenu_title().equalsIgnoreCase("home")) {
                PlayList app = GlobalFuncs.getContainer(model.getPage_id());
                if (app == null) {
                    break;
                }
                List<PlayList> nestedPlayList = GlobalFuncs.getContainerCategories(app);
                ArrayList<PlayList> appCategories = new ArrayList<>();
                appCategories.add(app);
                appCategories.addAll(nestedPlayList);
                // categories is replaced by the home container and its nested categories, and the
                // details panel later receives this list.
                categories = appCategories;
                List<PlayList> categoryContents = GlobalFuncs.getCategoryContents(appCategories);
                videos.putAll(GlobalFuncs.getPlaylistVideos(categoryContents));
                break;
            }
        }
    }

    /**
     * With no watermark image, nothing is loaded. Otherwise the permanence value decides: empty or
     * 0 keeps the watermark, a negative value hides it at once, and a positive value hides it
     * after that many milliseconds, so "5000" hides it after 5 s.
     */
    void loadWaterMark() {
        if (!GlobalFuncs.hasValue(GlobalVars.graphics.getWatermark_image())) {
            return;
        }
        GlobalFuncs.loadImage(GlobalVars.graphics.getWatermark_image(), this, playerWaterMark);

        String waterMarkDuration = GlobalFuncs.checkString(GlobalVars.graphics.getWatermark_player_permanent());
        if (waterMarkDuration.isEmpty()) {
            // don't remove the watermark
            return;
        }
        int duration = Integer.parseInt(waterMarkDuration);
        if (duration < 0) {
            // hide the player watermark
            playerWaterMark.setVisibility(View.GONE);
        } else if (duration > 0) {
            // A Handler made on the main thread here, separate from handler, so onDestroy does not
            // cancel this one.
            new Handler().postDelayed(() -> playerWaterMark.setVisibility(View.GONE), duration);

        }
    }


    /**
     * With carousels off it only pushes the separator out and returns, so no next video is chosen.
     * Otherwise it sets the subtitle button, picks and shows the next video, sets the my-list
     * icon, and rebuilds the video row.
     */
    public void refreshPlayerUi() {
        if (GlobalVars.graphics != null && !GlobalVars.graphics.isShow_carousels()) {
            controlVideoSeparator.setGuidelinePercent(controlsGLInvisible);
            return;
        }
        // show subtitles
        if (videoPlaying.getCaptions() != null && videoPlaying.getCaptions().size() > 0) {
            subtitles.setVisibility(View.VISIBLE);
        } else {
            subtitles.setVisibility(View.GONE);
        }

        // Must come before showNextVideo and the row, because it sets videoNext and reorders
        // videos.
        findNexVideo();
        showNextVideo();

        if (PlayerUtils.inMyList(videoPlaying)) {
            myListBtn.setImageResource(R.drawable.ic_baseline_remove_circle_24);
        } else {
            myListBtn.setImageResource(R.drawable.ic_baseline_add_circle_24);
        }

        playerVideos.removeAllViews();
        // A new PlayerVideos fragment built from the reordered map replaces the old row, so the
        // row begins with the next video's playlist.
        PlayerVideos nextVideos = new PlayerVideos(playBtn, pauseBtn, videos,
                pageModel, topControls, controlVideoSeparator);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.playerVideos, nextVideos);
        transaction.commit();
    }

    /**
     * Seeks only when the whole step stays in range and never clamps. At 3000 ms, rewind does
     * nothing, since 3000 - 5000 < 0. At 57000 ms of a 60000 ms video, forward does nothing, since
     * 62000 > 60000. With an unknown duration, getDuration returns C.TIME_UNSET, a negative value,
     * so forward never seeks.
     */
    private void fastForwardRewind(boolean isForward) {
        try {
            long currentPos = player.getCurrentPosition();
            if (isForward) {
                //fast-forward
                if (currentPos + PLAY_INCREMENT <= player.getDuration()) {
                    player.seekTo(currentPos + PLAY_INCREMENT);
                }
            } else {
                //rewind
                if (currentPos - PLAY_INCREMENT >= 0) {
                    player.seekTo(currentPos - PLAY_INCREMENT);
                }
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }

    }

    /**
     * Registered in initializePlayer and removed in releasePlayer; every callback reads the
     * activity's current videoPlaying and player.
     */
    private class PlaybackStateListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int state) {
            // Each state change starts the progress loop again; updateProgressBar removes any
            // pending run first, so only one loop goes on.
            updateProgressBar();
            switch (state) {
                case Player.STATE_BUFFERING:
                    break;
                // READY comes again after each buffering, so the controls and the guide are
                // refreshed each time, while the start is sent only once per video.
                case Player.STATE_READY:
                    updateControls(videoPlaying);
                    if (!alreadyStarted) {
                        videoPlaying.setStartTime(String.valueOf(Calendar.getInstance().getTime()));
                        palSdk.sendPlaybackStart();
                        alreadyStarted = true;
                    }
                    break;
                // After reporting the end and removing the continue-watching entry, it moves to
                // videoNext through the disclaimer check; with no next video, playVideo gets null
                // and nothing more plays.
                case Player.STATE_ENDED:
                    PlayerUtils.sendVideoEnd(GlobalVars.reasonVideoEnd.VIDEO_END, player.getCurrentPosition(), videoPlaying, pageModel);
                    palSdk.sendPlaybackEnd();
                    PlayerUtils.deleteCw(videoPlaying);
                    showDisclaimer(videoNext);
                    break;
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            if (playWhenReady) {
                // Resuming is reported only past position 0 or for live streams, so the first
                // play-when-ready at the start of a video is not counted as a resume; pausing is
                // always reported.
                if (player.getCurrentPosition() > 0 || videoPlaying.isIs_live_streaming()) {// the player started playing
                    new Analytics("21", videoPlaying, pageModel).start();
                }
            } else {
                new Analytics("22", videoPlaying, pageModel).start();
            }
        }

        @Override
        public void onPlayerError(PlaybackException exception) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), exception);
            // The first error retries the video over HLS, and a later one shows the error dialog.
            if (!hasTriedHls) {
                tryHls();
            } else {
                // For a direct channel, the first dialog action ends the whole process with
                // System.exit(1); otherwise it only finishes this screen. The other action plays
                // videoNext.
                if (GlobalFuncs.isPlayerDirectChannel()) {
                    ErrorDialogs.showVideStreamError(TVPlayerActivity.this,
                            () -> System.exit(1),
                            () -> showDisclaimer(videoNext));
                } else {
                    ErrorDialogs.showVideStreamError(TVPlayerActivity.this,
                            () -> finish(),
                            () -> showDisclaimer(videoNext));
                }
                new Analytics("30", videoPlaying, pageModel).start();
                // The end is reported only if playback got past position 0.
                if (player.getCurrentPosition() > 0) {
                    PlayerUtils.sendVideoEnd(GlobalVars.reasonVideoEnd.PLAYER_ERROR, player.getCurrentPosition(), videoPlaying, pageModel);

                }
            }

        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }
    }


    /**
     * Only the first parental-control entry counts. When its title is "18", a dialog asks first:
     * "Go back" finishes the screen and "Continue" plays the card. Any other card, null included,
     * goes straight to playVideo, which ignores null.
     */
    void showDisclaimer(VideoCard videoCard) {
        try {
            if (videoCard != null && videoCard.getParental_control() != null && videoCard.getParental_control().size() > 0) {
                ParentalControl parentalControl = videoCard.getParental_control().get(0);
                if (parentalControl.getTitle() != null) {
                    if (parentalControl.getTitle().equals("18")) {
                        AlertDialogs.showOptionMessage(this, "DISCLAIMER", getResources().getString(R.string.disclaimer),
                                "Go back", "Continue", () -> finish(), () -> playVideo(videoCard));
                        return;
                    }
                }
            }
            playVideo(videoCard);
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    /**
     * Uses the list from the last setupEpg run; before the worker has filled it, nothing opens.
     */
    void loadAllEpgData() {
        if (epgVideos.size() == 0) {
            return;
        }
        videoDetailsDialog.setVisibility(View.VISIBLE);
        View view = getLayoutInflater().inflate(R.layout.tv_player_all_epg, null, false);
        RecyclerView allEpgRV = view.findViewById(R.id.allEpgRV);
        View bottomEpgView = view.findViewById(R.id.bottomEpgView);

        // The activity is passed both as context and as the click listener, whose callback here is
        // empty.
        TvEpgList epgList = new TvEpgList(this, this, pageModel, epgVideos, null, true);
        ExtraLayout layout = new ExtraLayout(this);
        layout.setOrientation(RecyclerView.VERTICAL);
        layout.setExtraLayoutSpace(DeviceUtils.getScreenHeight(this) * 2);
        allEpgRV.setLayoutManager(layout);
        allEpgRV.setAdapter(epgList);
        bottomEpgView.setOnFocusChangeListener((v, hasFocus) -> {
            Log.e("hasFofucus", "" + hasFocus);
        });
        // The panel's old content is replaced. Focus goes to the close button and then to the
        // list, so the list ends up focused.
        dialogContainer.removeAllViews();
        exitDetailsDialog.requestFocus();
        dialogContainer.addView(view);
        allEpgRV.requestFocus();
    }

    /**
     * Offers at most two choices: the first English caption, if any, and Off. Off is checked by
     * default, and the active caption's button is checked instead when it is in the group.
     */
    void loadVideoSubtitlesDialog() {
        try {
            View view = getLayoutInflater().inflate(R.layout.player_subtitles, null, false);
            LinearLayout subListLL = view.findViewById(R.id.subtitleList);
            View subtitleDivider = view.findViewById(R.id.subtitleDivider);
            subtitleDivider.setBackgroundColor(textColor);

            if (videoPlaying.getCaptions() != null) {
                RadioGroup radioGroup = new RadioGroup(this);
                radioGroup.setFocusable(true);
                for (VideoCaption sub : videoPlaying.getCaptions()) {
                    if (sub.getSrclang().equals("en")) {
                        radioGroup.addView(subtitleBtn(sub));
                        break;

                    }
                }
                VideoCaption offSub = new VideoCaption();
                offSub.setLabel("Off");
                RadioButton offBtn = subtitleBtn(offSub);
                // Off takes captions.size() as its id, which no caption index (0 to size - 1) can
                // equal; with three captions Off is 3. subtitleBtn had given it -1, since it is
                // not in the list.
                offBtn.setId(videoPlaying.getCaptions().size());
                radioGroup.addView(offBtn);

                radioGroup.setOrientation(LinearLayout.VERTICAL);
                subListLL.addView(radioGroup);

                // The last child is Off, added after any English button.
                RadioButton activeBtn = (RadioButton) radioGroup.getChildAt(radioGroup.getChildCount() - 1);
                // Each button's id is its caption's index, so the active caption's button is found
                // by id; Off stays checked when the active caption has no button here.
                if (activeVideoCaption != null && radioGroup.findViewById(videoPlaying.getCaptions().indexOf(activeVideoCaption)) != null) {
                    activeBtn = radioGroup.findViewById(videoPlaying.getCaptions().indexOf(activeVideoCaption));
                }
                activeBtn.setChecked(true);
                activeBtn.requestFocus();
            }
            // dialogContainer is swapped only when a group was added; the panel is made visible in
            // either case.
            if (subListLL.getChildCount() > 0) {
                dialogContainer.removeAllViews();
                dialogContainer.addView(view);
            }
            videoDetailsDialog.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    /**
     * Builds one styled radio button whose id is the caption's index in videoPlaying's list. The
     * click handler uses the id: captions.size() means Off, which hides the subtitle view and
     * clears activeVideoCaption; any other id stores that caption as active and calls
     * toggleSubtitles with false.
     */
    RadioButton subtitleBtn(VideoCaption subtitle) {
        RadioButton btn = new RadioButton(this);
        btn.setTextAppearance(this, R.style.Widget_Leanback_Row_Header);
        btn.setTransformationMethod(null);
        btn.setText(subtitle.getLabel());
        btn.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        btn.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        btn.setTextColor(textColor);
        btn.setFocusable(true);
        btn.setId(videoPlaying.getCaptions().indexOf(subtitle));
        btn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                btn.setTextColor(hoverColor);
                btn.setHighlightColor(hoverColor);
            } else {
                btn.setTextColor(textColor);
                btn.setHighlightColor(textColor);
            }
        });
        btn.setOnClickListener(view -> {
            if (btn.getId() == videoPlaying.getCaptions().size()) {
                //close the button
                Objects.requireNonNull(playerView.getSubtitleView()).setVisibility(View.INVISIBLE);
                PlayerUtils.toggleSubtitles(playerView, true);
                activeVideoCaption = null;
            } else {
                activeVideoCaption = videoPlaying.getCaptions().get(btn.getId());
                PlayerUtils.toggleSubtitles(playerView, false);

            }
        });
        return btn;
    }

    /**
     * Looks for the current video first in the search playlist and then in its own playlist, and
     * picks the entry after it. Past the end it takes the first video of the next playlist in the
     * current map order, wrapping to the first playlist. The map is then rotated to match. With
     * keys [A, B, C] and the last of B's three videos playing, nextIndex 3 is out of range, so the
     * next video is C's first and fromPlaylist is B.
     */
    public void findNexVideo() {
        try {
            PlayList key = searchedCategory;

            // Without a search, searchedCategory is null, so this gives -1 and the video's own
            // playlist is used.
            int videoIndex = videoIndexInPlaylist(key);

            if (videoIndex < 0) {
                key = DataOrganizer.getVideoPlaylist(videoPlaying);
                videoIndex = videoIndexInPlaylist(key);
            }

            List<VideoCard> playlist = playOrder.get(key);
            List<PlayList> keys = new ArrayList<>(videos.keySet());
            if (playlist != null) {
                // The playlist just before key in the current order, or null when key is first;
                // with A first and A's video 0 playing, the next is A's video 1 and fromPlaylist
                // is null.
                PlayList fromPlaylist = keys.indexOf(key) > 0 ? keys.get(keys.indexOf(key) - 1) : null;

                // A video not found in its playlist (-1) leads to that playlist's first entry.
                int nextIndex = videoIndex + 1;
                if (nextIndex >= playlist.size()) {
                    // reached the end of playlist
                    // getting the next playlist
                    int nextPlayListKey = keys.indexOf(key) + 1;

                    if (nextPlayListKey >= keys.size()) {
                        //reached the end all the playlist
                        //set the first playlist
                        nextPlayListKey = 0;
                    }
                    // now play the first video in the playlist
                    nextIndex = 0;
                    // After a wrap the playlist just finished is the one to move behind the
                    // others.
                    fromPlaylist = key;
                    key = keys.get(nextPlayListKey);

                }
                // Read from playOrder, so the choice follows each playlist's original order and
                // not the rotated copies in videos.
                videoNext = playOrder.get(key).get(nextIndex);

                // reorder play list
                reorderVideoList(key, new ArrayList<>(playOrder.get(key)), fromPlaylist);
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    /**
     * Returns the position of videoPlaying in the given playlist by id, or -1 for a null key, a
     * missing playlist or no match.
     */
    public int videoIndexInPlaylist(PlayList key) {
        // The match is by id, not by reference, so an equal card built elsewhere still counts.
        int videoIndex = -1;
        if (key != null) {
            List<VideoCard> playlist = playOrder.get(key);
            if (playlist != null) {
                for (VideoCard v : playlist) {
                    if (v.getId().equals(videoPlaying.getId())) {
                        // found the video in this playlist
                        videoIndex = playlist.indexOf(v);
                        break;
                    }
                }
            }
        }
        return videoIndex;
    }

    /**
     * Rotates the copied list so videoNext comes first, moves the playlists up to lastKey to the
     * back of videos, and puts key first with the rotated list. Key order [A, B, C, D] with key C
     * and lastKey B becomes [C, D, A, B].
     */
    public void reorderVideoList(PlayList key, List<VideoCard> videos, PlayList lastKey) {
        // Index 0 leaves the list as it is, since the slice before it is empty.
        int nextVideoIndex = videos.indexOf(videoNext);
        // With the next video at index 1 the head is videoPlaying, which is dropped and appended.
        if (nextVideoIndex == 1) {
            // [v0, v1, v2] with v0 playing and v1 next becomes [v1, v2, v0].
            videos.remove(0);
            videos.add(videoPlaying);
        } else {
            // Everything before the next video moves to the end: [v0, v1, v2, v3] with v2 next
            // becomes [v2, v3, v0, v1].
            List<VideoCard> beforeVideos = new ArrayList<>(videos.subList(0, nextVideoIndex));
            videos.removeAll(beforeVideos);
            videos.addAll(beforeVideos);
            // video order radjusted
        }
        LinkedHashMap<PlayList, List<VideoCard>> updatedVideoOrder = new LinkedHashMap<>(this.videos.size());
        // lastKey is the playlist before key (the finished one when the playlist wrapped); the keys
        // up to and including it move behind the rest, so the playlists keep their order from key.
        if (lastKey != null) {
//        the location of the last keys
            List<PlayList> keys = new ArrayList<>(this.videos.keySet());
            // With lastKey B at index 1 in [A, B, C, D], A and B are taken out and added back in
            // order, giving [C, D, A, B].
            int lastKeyIndex = keys.indexOf(lastKey);
            if (lastKeyIndex > 0) {
                Map<PlayList, List<VideoCard>> allKeys = new LinkedHashMap<>();

                for (int i = 0; i <= lastKeyIndex; i++) {
                    if (lastKeyIndex < keys.size()) {
                        allKeys.put(keys.get(i), this.videos.get(keys.get(i)));
                    }

                }
//            now remove them
                for (PlayList old : allKeys.keySet()) {
                    this.videos.remove(old);
                }
//            now we re-add them again
                this.videos.putAll(allKeys);
            } else {
                // it is the only list
                List<VideoCard> list = this.videos.get(lastKey);
                // Covers index 0 (or absent): only lastKey is moved to the end.
                this.videos.remove(lastKey);
                this.videos.put(lastKey, list);
            }
        }

//    update the videos with the new order
        this.videos.remove(key);
        // key goes in first and the remaining playlists follow in their order, so the row starts
        // from the next video's playlist.
        updatedVideoOrder.put(key, videos);
        updatedVideoOrder.putAll(this.videos);
        this.videos = updatedVideoOrder;
    }

    /**
     * Reads videoPlaying, so it must run after that field is set. -1 means the first English
     * caption, or the first caption when no English one exists. Any other index picks that
     * caption, and a card without captions gives null.
     */
    VideoCaption getActiveVideoCaption(int index) {
        VideoCaption activeVideoCaption;
        if (videoPlaying.getCaptions() == null || videoPlaying.getCaptions().isEmpty()) {
            // no caption added for this video
            activeVideoCaption = null;
        } else {
            if (index == -1) {
                // find english caption
                for (VideoCaption vc : videoPlaying.getCaptions()) {
                    if (vc.getSrclang().equals("en")) {
                        return vc;
                    }
                }
                // no english caption, fall back to the first one
                index = 0;
            }
            activeVideoCaption = videoPlaying.getCaptions().get(index);
        }

        return activeVideoCaption;
    }

    /**
     * Without a menu bar, the white defaults set in the field initialisers stay.
     */
    private void resolveColor() {
        if (GlobalVars.menuBar != null) {
            hoverColor = GlobalFuncs.getColorWithOpacity(GlobalVars.menuBar.getMenu_text_color_hover(), 0);
            GlobalFuncs.getColorWithOpacity(GlobalVars.menuBar.getMenu_text_color_selected(), 0);
            textColor = GlobalFuncs.getColorWithOpacity(GlobalVars.menuBar.getMenu_text_color(), 0);
        }
    }

    /**
     * Reports each ad break once when playback reaches its second, then posts itself again until
     * the player is idle or ended. A state change restarts it from the listener.
     */
    private void updateProgressBar() {
        // Position is truncated to seconds here for the ad-break check; the delay below uses
        // milliseconds.
        long position = player == null ? 0 : player.getCurrentPosition() / 1000;
        // check the ad breaks

        for (Map.Entry<String, Boolean> entry : adBreakTracks.entrySet()) {
            // With the position at 12345 ms, position is 12, so a break whose time converts to 12
            // s is reported on this tick.
            if (GlobalFuncs.convertToSec(entry.getKey()) == position) {
                if (!entry.getValue()) {
                    //this is an ad break track it
                    adBreakTracks.put(entry.getKey(), true);
                    // Two analytics events, "26" and "31", are sent for each break.
                    new Analytics("26", videoPlaying, pageModel).start();
                    new Analytics("31", videoPlaying, pageModel).start();
                }
            }
        }

        // Remove scheduled updates.
        handler.removeCallbacks(updateProgressAction);

// Schedule an update if necessary.
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        // Idle or ended stops the loop, which keeps a released or finished player from being
        // polled.
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                // The delay runs to the next whole second of the position in milliseconds.
                delayMs = 1000 - (player.getCurrentPosition() % 1000);

                // At 12345 ms the delay is 655 ms; at 12850 ms it would be 150 ms, under 200, so
                // it becomes 1150 ms.
                if (delayMs < 200) {
                    // value is small skip one more second
                    delayMs += 1000;
                }
            } else {
                // While paused or buffering, the check simply runs once a second.
                delayMs = 1000;
            }
            handler.postDelayed(updateProgressAction, delayMs);
        }
    }

    /**
     * Runs for each playVideo that gets past the nonce step, before the media item is built from
     * the same list.
     */
    private void configAdBreakTracks(List<String> adBreak) {
        for (String track : adBreak) {
            adBreakTracks.put(track, false);
        }
    }
}

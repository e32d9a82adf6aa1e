/*
 * Plays a video card on a local ExoPlayer, or on a CastPlayer while a cast session is available,
 * with IMA ad breaks, analytics events, a list of related videos and picture-in-picture. onCreate
 * finds the views, reads the intent extras through getData and wires the listeners. onStart then
 * builds the players and sends PLAY through setPlayerEvent to playVideoX, which loads the card's
 * ad-wrapped media item on whichever player is active. The first STATE_READY for a card fills in
 * its title, list state, next video and tabs. Lifecycle callbacks share videoOnPause, isPipMode
 * and the static mu fields to decide whether to resume, reload or release. Every player action
 * first checks isCastSessionAvailable to pick the player it acts on.
 */
package com.alnerix.justcatstv.mobile.activities;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Rational;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.cast.CastPlayer;
import androidx.media3.cast.SessionAvailabilityListener;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.mobile.adapters.PlayerVideosAdapter;
import com.alnerix.justcatstv.mobile.adapters.SearchableVideosAdapter;
import com.alnerix.justcatstv.mobile.fragments.RelatedVideos;
import com.alnerix.justcatstv.mobile.utils.MobiDynamicViews;
import com.alnerix.justcatstv.mobile.utils.MobileUtils;
import com.alnerix.justcatstv.mobile.utils.OnSwipeTouchListener;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.ParentalControl;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.Analytics;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.shared.utils.PALSdk;
import com.alnerix.justcatstv.shared.utils.PlayerUtils;
import com.alnerix.justcatstv.tv.dialogs.AlertDialogs;
import com.alnerix.justcatstv.tv.dialogs.ErrorDialogs;
import com.alnerix.justcatstv.tv.utils.ColorCircleDrawable;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Both adapter click interfaces are implemented here, so a tap in either the portrait list or the
 * landscape row arrives at OnClickVideoLister.
 */
public class MobiPlayVideo extends AppCompatActivity implements PlayerVideosAdapter.OnVideoClickLister, SearchableVideosAdapter.OnVideoClickLister {

    /**
     * This is the list that next, previous, index lookups and the HLS retry search. loadVideoCards
     * replaces it on each call, and because it is public and static it outlives any one activity
     * instance.
     */
    public static List<VideoCard> videoCards = new ArrayList<>();
    /**
     * setPlayingVideoDetails fills this on a background thread. When it is non-empty, an "EPG" tab
     * is added in front of "More Videos".
     */
    public static List<VideoCard> epgVideoCards = new ArrayList<>();
    /**
     * These are the intent extras. getData reads the ids from them, and loadVideoCards falls back
     * to their "playlistVideos" list.
     */
    Bundle bundle;
    TextView videoTitle, videoDescription;
    public ConstraintLayout slidingLayout;
    ConstraintLayout mobileControls;
    Layer playerDetails;
    /**
     * This is the card loaded into a player. onStart swaps it for the instance with the same id
     * from videoCards, so flags set on list cards (such as use_hls) are seen through it.
     */
    public VideoCard videoPlaying;
    public VideoCard selectedVideoCard;
    VideoCard videoNext;
    /**
     * onPause sets this, and playVideoX and the picture-in-picture reload in onResume clear it.
     * While it is non-null, onStart and onStop return early so the existing player is kept for
     * onResume.
     */
    public VideoCard videoOnPause;
    public LinearLayout dialogHolder;
    public ConstraintLayout fRewindBtnsHolder, fFowardBtnsHolder, rewindholder, fForwardHolder, fRewind, fForward;
    public ImageView coverImage;
    public ImageButton fastForward;
    public ImageButton playBtn, pauseBtn, prevVideo, nextVideo, fullScreenControl, exitMoreDetails;
    /**
     * In picture-in-picture, onResume reads this and the two fields below to load a new selection,
     * but only when MobileUtils.shouldStartActivity is true. getData resets all three after each
     * load.
     */
    public static String muVideoId;
    public static int muPageId;
    public static String muPlaylistId;
    /**
     * The ad event listener sets adIsPlaying, and back press will not leave the screen while it is
     * true. hlsTried allows one HLS retry per card: playVideoX clears it and tryHls sets it after
     * the retry starts.
     */
    public static boolean adIsPlaying = false, hlsTried = false;
    private PlayerView localPlayerView;
    public ExoPlayer localPlayer;
    private CastPlayer castPlayer;
    public CastContext castContext;
    ConstraintLayout moreDescription;
    public ConstraintLayout videoDetailsDialog;
    private DataSource.Factory dataSourceFactory;
    boolean setAdapter;
    /**
     * alreadyStarted makes the ready handler run once per loaded card, because playVideoX sets it
     * back to false. isAdultContent, set by showDisclaimer, stops onStart from starting playback
     * until the disclaimer is accepted.
     */
    boolean alreadyStarted, isAdultContent;
    RecyclerView onFullScreenRelatedVideos, playerVideosRV;
    PlayerVideosAdapter videoListOnLandscape;
    public SearchableVideosAdapter videoListOnPortrait;
    public TextView playerMsg;
    TextView toolbarTitle;
    Toolbar playerToolbar;
    public FadingEdgeLayout playerToolbarHolder;
    Guideline fullScreenGuidelineCollapsed, fullScreenGuidelineExpanded, castPlayViewGl, controlsGuideline;
    TextView moreDescriptionTxt;
    /**
     * These are the action codes for swipeControls, given by the swipe listeners on the
     * fast-forward and rewind areas.
     */
    final int SWIPE_UP = 1, SWIPE_DOWN = 2, SWIPE_BOTTOM = 3;
    LinearLayout liveVideoView, videoTimingContainer, videoStatistics, pMyListHolder;
    ImageView pListIcon;
    TextView pListText;
    DefaultTimeBar exo_progress;
    /**
     * This handler is bound to the main looper, so the progress loop and the delayed controller
     * hide run on the UI thread whatever thread posts them.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    ViewPager2 viewPager;
    TabLayout tabLayout;
    /**
     * startPictureInPictureWithRatio sets this to true, and the end of onResume sets it back to
     * false. onPause, onStop and onBackPressed branch on it.
     */
    public boolean isPipMode;
    boolean wasPaused;
    PageModel pageModel;
    /**
     * There is one loader per player. The local loader is rebuilt with each new ExoPlayer, while
     * the cast loader lives until onDestroy.
     */
    private ImaAdsLoader imaAdsLoader, castImaAdsLoader;
    PALSdk palSdk;
    PlayList playList;
    ScrollView videoStatScrollBar;
    /**
     * The keys are ad-break times as produced by GlobalFuncs.adBreaksGenerate, and the value
     * records whether that break has been reported yet. configAdBreakTracks refills it per card,
     * and updateProgressBar flips entries to true.
     */
    final Map<String, Boolean> adBreakTracks = new HashMap<>();
    /**
     * initViews fills each list with three buttons in the order r3, r2, r1 (and ff3, ff2, ff1).
     * animateFastBtns flashes them in that order.
     */
    public final List<ImageButton> fastRewindBtns = new ArrayList<>(),
            fForwardBtns = new ArrayList<>();
    /**
     * Each position gets its own Animation object, so the chained buttons never share a running
     * animation. animateFastBtns picks the animation by the button's index.
     */
    public final List<Animation> fastBtnsAnims = new ArrayList<>();
    final PlaybackStateListener playbackStateListener = new PlaybackStateListener();
    final CastPlaybackStateListener castPlaybackStateListener = new CastPlaybackStateListener();
    /**
     * This is the seek step in milliseconds for F_REWIND and F_FORWARD, which is 10 seconds.
     */
    final int FAST_FORWARD_REWIND_INTERVAL = 10000;
    /**
     * swipeControls reuses this one set: it clones the current layout into it before each change.
     */
    final ConstraintSet constraintSet = new ConstraintSet();
    // The picture-in-picture play/pause action: toggles the player and refreshes the action icon.
    final BroadcastReceiver pipPlayPauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After releasePlayer, localPlayer is null, and a tap on the picture-in-picture action
            // is then ignored.
            if (localPlayer == null)
                return;
            if (localPlayer.isPlaying()) {
                localPlayer.pause();
                togglePlayPauseBtn(PAUSE);
            } else {
                localPlayer.play();
                togglePlayPauseBtn(PLAY);
            }
            // The parameters are rebuilt after the toggle, so the action shows the icon and
            // request code for the new isPlaying state.
            startPictureInPictureWithRatio();
        }
    };

    //player events
    long onPausePosition = 0;
    /**
     * These are the event codes for setPlayerEvent. togglePlayPauseBtn reuses PLAY, PAUSE and
     * RESUME.
     */
    final int PLAY = 1, PAUSE = 2, RESUME = 3, NEXT = 4, PREV = 5, F_REWIND = 6, F_FORWARD = 7, STOP = 8;

    /**
     * initVars builds this listener, and both ads loaders take it. initVars must therefore run
     * before onStart calls initLocalPlayer or initCastPlayer.
     */
    AdEvent.AdEventListener adEventListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        palSdk = new PALSdk(this);

        // From API 33 the receiver is registered as not exported. The picture-in-picture action
        // sends its intent with this app's package set, so it still reaches the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(pipPlayPauseReceiver, new IntentFilter("PIP_PLAY_PAUSE_PLAYER"), RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(pipPlayPauseReceiver, new IntentFilter("PIP_PLAY_PAUSE_PLAYER"));

        // The flag is reset on each creation. onResume reloads from the mu fields only if it has
        // become true again while the screen is in picture-in-picture.
        MobileUtils.shouldStartActivity = false;
        //full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        //screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.mobile_activity_play_video);
        initViews();
        initVars();
        initOthers();

        GlobalFuncs.applovinAd(this, GlobalVars.AdPoints.on_content_click);
    }

    /**
     * Looks up every view the activity uses, gives the play and pause buttons their circular
     * background, and wires them to the local player. It must run after setContentView.
     */
    void initViews() {
        videoTitle = findViewById(R.id.videoTitle);
        videoDescription = findViewById(R.id.videoDescription);
        slidingLayout = findViewById(R.id.slidingLayout);
        mobileControls = findViewById(R.id.mobileControls);
        playerDetails = findViewById(R.id.playerDetails);
        localPlayerView = findViewById(R.id.mobile_player_view);
        coverImage = findViewById(R.id.coverImage);
        dialogHolder = findViewById(R.id.dialogHolder);
        fRewindBtnsHolder = findViewById(R.id.fastRewindBtns);
        rewindholder = findViewById(R.id.rewindholder);
        fForwardHolder = findViewById(R.id.fForwardHolder);
        fFowardBtnsHolder = findViewById(R.id.fFowardBtnsHolder);
        fRewind = findViewById(R.id.fRewind);
        fForward = findViewById(R.id.fForward);
        pMyListHolder = findViewById(R.id.pMyListHolder);
        pListIcon = findViewById(R.id.pListIcon);
        pListText = findViewById(R.id.pListText);

        playBtn = findViewById(R.id.exo_play);
        pauseBtn = findViewById(R.id.exo_pause);
        prevVideo = findViewById(R.id.custom_exo_prev);
        nextVideo = findViewById(R.id.custom_exo_next);
        fastForward = findViewById(R.id.exo_ffwd);
        fastRewindBtns.add(findViewById(R.id.r3));
        fastRewindBtns.add(findViewById(R.id.r2));
        fastRewindBtns.add(findViewById(R.id.r1));

        fForwardBtns.add(findViewById(R.id.ff3));
        fForwardBtns.add(findViewById(R.id.ff2));
        fForwardBtns.add(findViewById(R.id.ff1));

        fullScreenControl = findViewById(R.id.fullScreenControl);
        onFullScreenRelatedVideos = findViewById(R.id.onFullScreenRelatedVideos);
        liveVideoView = findViewById(R.id.liveVideoView);
        videoTimingContainer = findViewById(R.id.videoTimingContainer);
        exo_progress = findViewById(R.id.exo_progress);
        playerMsg = findViewById(R.id.playerMsg);

        fullScreenGuidelineCollapsed = findViewById(R.id.fullScreenGuidelineCollapsed);
        fullScreenGuidelineExpanded = findViewById(R.id.fullScreenGuidelineExpanded);
        playerToolbar = findViewById(R.id.playerToolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        castPlayViewGl = findViewById(R.id.castPlayViewGl);
        playerToolbarHolder = findViewById(R.id.playerToolbarHolder);
        moreDescription = findViewById(R.id.moreDescription);
        moreDescriptionTxt = findViewById(R.id.moreDescriptionTxt);
        exitMoreDetails = findViewById(R.id.exitMoreDetails);
        videoStatistics = findViewById(R.id.videoStatistics);
        videoStatScrollBar = findViewById(R.id.videoStatScrollBar);
        controlsGuideline = findViewById(R.id.controlsGuideline);

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        playBtn.setBackground(new ColorCircleDrawable(GlobalVars.playPauseBtnColor));
        pauseBtn.setBackground(new ColorCircleDrawable(GlobalVars.playPauseBtnColor));

        // Playback starts at once, so only the pause button shows at first. togglePlayPauseBtn
        // then keeps exactly one of the two visible.
        playBtn.setVisibility(View.GONE);

        // These buttons act on localPlayer directly rather than on the active player, and update
        // the button pair to match.
        playBtn.setOnClickListener(view -> {
            localPlayer.play();
            togglePlayPauseBtn(PLAY);
        });

        pauseBtn.setOnClickListener(view -> {
            localPlayer.pause();
            togglePlayPauseBtn(PAUSE);
        });


        PlayerUtils.configureSubtitleView(localPlayerView);
    }

    /**
     * Loads the card, playlist and page from the extras, then wires the swipe, my-list and
     * next/previous controls. It also builds the fast-button animations, the data source factory
     * and the ad event listener. getData runs first because showDisclaimer reads videoPlaying.
     */
    void initVars() {
        bundle = getIntent().getExtras();
        // "playlist" is the playlist's entity id; the page id has its own int key.
        getData(bundle.getString("video_to_play"), bundle.getString("playlist"), bundle.getInt("pageId"));
        //controllers
        fForward.setOnTouchListener(new OnSwipeTouchListener(this, true) {
            @Override
            public void onSwipeTop() {
                swipeControls(SWIPE_UP);
            }

            @Override
            public void onSwipeBottom() {

                swipeControls(SWIPE_DOWN);
            }
        });


        fRewind.setOnTouchListener(new OnSwipeTouchListener(this, false) {
            @Override
            public void onSwipeTop() {
                swipeControls(SWIPE_UP);
            }

            @Override
            public void onSwipeBottom() {

                swipeControls(SWIPE_DOWN);
            }
        });
        //video info
        pMyListHolder.setOnClickListener(view -> {
            if (PlayerUtils.inMyList(videoPlaying)) {
                PlayerUtils.deleteFromMyList(videoPlaying);
                GlobalFuncs.toast(this, "Removed from List");
                pListText.setText(R.string.add_to_list);
                pListIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_playlist_add_24));

            } else {
                PlayerUtils.addTMyList(videoPlaying);
                GlobalFuncs.toast(this, "Added to List");
                pListText.setText(R.string.remove_from_list);
                pListIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_playlist_remove_24));
            }
        });

        // Both buttons pass a null card: NEXT plays the videoNext field, and PREV finds the card
        // before videoPlaying in videoCards.
        nextVideo.setOnClickListener(view -> {
            setPlayerEvent(null, NEXT);
        });
        prevVideo.setOnClickListener(view -> {
            setPlayerEvent(null, PREV);
        });

        moreDescription.setVisibility(View.INVISIBLE);
        // An empty listener makes the panel clickable, so its taps are consumed instead of
        // reaching the views beneath it.
        moreDescription.setOnClickListener(view -> {
        });

        // showDisclaimer runs before onStart, so for an "18" card isAdultContent is already true
        // when onStart checks it.
        showDisclaimer();
        fRewindBtnsHolder.setVisibility(View.INVISIBLE);
        fFowardBtnsHolder.setVisibility(View.INVISIBLE);

        // Each animation fades from opaque to clear over 150 ms and then plays once in reverse,
        // 300 ms in total. animateFastBtns cancels it after 200 ms, partway back.
        for (int i = 0; i < 4; i++) {
            Animation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(150);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);
            fastBtnsAnims.add(animation);
        }
        // The data source factory must exist before initLocalPlayer, which wraps it in the
        // DefaultMediaSourceFactory.
        dataSourceFactory = new DefaultDataSourceFactory(this, GlobalVars.USER_AGENT);
        // IMA ad events become analytics events here, and the listener keeps adIsPlaying up to
        // date. When an ad starts the controller is hidden so it does not cover the ad, and once
        // all ads complete the leftover ad overlay views are cleared.
        adEventListener = event -> {
            switch (event.getType()) {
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
                    localPlayerView.hideController();
                    new Analytics("27", videoPlaying, pageModel).start();
                    break;
                case COMPLETED:
                    adIsPlaying = false;
                    new Analytics("28", videoPlaying, pageModel).start();
                    break;
                case ALL_ADS_COMPLETED:
                    localPlayerView.getAdViewGroup().removeAllViews();
                    new Analytics("44", videoPlaying, pageModel).start();
                    adIsPlaying = false;
                    break;
            }
        };
    }

    //getdata
    void getData(String videoId, String playlistId, int pageId) {
        if (videoId == null)
            return;
        videoPlaying = DataOrganizer.getAVideoContent(videoId);
        playList = DataOrganizer.getAPlaylist(playlistId);
        pageModel = DataOrganizer.getPage(null, null, -1, pageId);

        muVideoId = null;
        muPageId = -1;
        muPlaylistId = null;
    }

    //other configs
    void initOthers() {
        if (playerToolbar != null) {
            setSupportActionBar(playerToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The button requests the opposite orientation from the current one, then applies the
        // layout for the orientation the configuration reports.
        fullScreenControl.setOnClickListener(view -> {
            if (GlobalFuncs.isPortraitOrientation(this))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            configOrientation(getResources().getConfiguration().orientation);
        });

        // loadVideoCards must run first, because loadOnFullScreenVideos hands the current
        // videoCards to the landscape adapter.
        loadVideoCards();
        loadOnFullScreenVideos();

        playerToolbarHolder.setFadeEdges(true, true, false, false);
        playerToolbarHolder.setFadingEdgeLength(0);
        playerToolbarHolder.setFadeSizes(0, 0, 0, 0);
        // The toolbar strip gets a translucent black background so its icons stay readable over
        // the video.
        playerToolbarHolder.setBackgroundColor(Color.parseColor("#40000000"));

        // The toolbar shows and hides together with the player controller.
        localPlayerView.setControllerVisibilityListener((PlayerView.ControllerVisibilityListener) i -> {
            if (i == View.VISIBLE)
                playerToolbarHolder.setVisibility(View.VISIBLE);
            else
                playerToolbarHolder.setVisibility(View.GONE);

        });

        videoDescription.setOnClickListener(view -> moreDescription.setVisibility(View.VISIBLE));
        exitMoreDetails.setOnClickListener(view -> moreDescription.setVisibility(View.GONE));

        moreDescription.setVisibility(View.GONE);
    }

    /**
     * This only acts when the controller is fully shown: it hides the controller and returns the
     * landscape layout to its collapsed state. In portrait the swipe call does nothing.
     */
    public void toggleControllerVisibility() {
        if (localPlayerView.isControllerFullyVisible()) {
            localPlayerView.hideController();
            swipeControls(SWIPE_DOWN);
        }
    }

    /**
     * Shows the chosen button column, and 200 ms later seeks once by FAST_FORWARD_REWIND_INTERVAL
     * and starts the flashing chain. With three buttons at 200 ms each, the column hides about 600
     * ms after the seek.
     */
    public void fastForwardRewind(boolean isFForward) {
        if (isFForward) {
            fFowardBtnsHolder.setVisibility(View.VISIBLE);
            for (ImageButton b : fForwardBtns)
                b.setVisibility(View.VISIBLE);

            new Handler().postDelayed(() -> {
                setPlayerEvent(videoPlaying, F_FORWARD);
                animateFastBtns(fForwardBtns, 0);
            }, 200);
        } else {
            fRewindBtnsHolder.setVisibility(View.VISIBLE);
            for (ImageButton b : fastRewindBtns)
                b.setVisibility(View.VISIBLE);

            new Handler().postDelayed(() -> {
                setPlayerEvent(videoPlaying, F_REWIND);
                animateFastBtns(fastRewindBtns, 0);
            }, 200);
        }
    }

    /**
     * Flashes one button and posts itself 200 ms later with the next position, so the chain runs
     * until position reaches the list size. It then hides both holders. For example, position 1
     * plays fastBtnsAnims[1] on the second button.
     */
    public void animateFastBtns(List<ImageButton> imageButtons, int position) {
        if (position >= imageButtons.size()) {
            fRewindBtnsHolder.setVisibility(View.INVISIBLE);
            fFowardBtnsHolder.setVisibility(View.INVISIBLE);
            return;
        }
        Animation animation = fastBtnsAnims.get(imageButtons.indexOf(imageButtons.get(position)));
        imageButtons.get(position).startAnimation(animation);
        imageButtons.get(position).setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            animation.cancel();
            imageButtons.get(position).setVisibility(View.INVISIBLE);
            animateFastBtns(imageButtons, position + 1);
        }, 200);
    }

    /**
     * Only the first parental-control entry counts, and only a title of exactly "18" shows the
     * dialog. "Go back" finishes the activity. "Continue" clears isAdultContent and calls onStart
     * directly, to run the player start that was skipped. Any exception is logged and playback
     * proceeds as if there were no disclaimer.
     */
    void showDisclaimer() {
        try {

            if (videoPlaying == null || videoPlaying.getParental_control() == null || videoPlaying.getParental_control().size() <= 0)
                return;

            ParentalControl parentalControl = videoPlaying.getParental_control().get(0);

            if (parentalControl.getTitle() == null || !parentalControl.getTitle().equals("18"))
                return;

            isAdultContent = true;
            AlertDialogs.showOptionMessage(this, "DISCLAIMER", getResources().getString(R.string.disclaimer), "Go back", "Continue",
                    this::finish,
                    () -> {
                        isAdultContent = false;
                        onStart();
                    });
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
    }


    @Override
    public void onBackPressed() {
        // An open dialog holder takes the back press first and is closed without touching
        // playback.
        if (dialogHolder.getVisibility() == View.VISIBLE) {
            dialogHolder.setVisibility(View.GONE);
            return;
        }

        // Outside picture-in-picture, back shrinks the video into picture-in-picture instead of
        // leaving, where the device has it (API 26). Inside it, or without it, back leaves, but
        // never while an ad is playing.
        if (!isPipMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            playerToolbarHolder.setVisibility(View.GONE);
            localPlayerView.hideController();
            startPictureInPictureWithRatio();
        } else if (!adIsPlaying) {
            // The end is reported with the current position before the activity finishes.
            sendVideoEnd(GlobalVars.reasonVideoEnd.BACK_CLICK);
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configOrientation(newConfig.orientation);
    }


    /**
     * Landscape shows the horizontal related row, hides the details and goes fullscreen. Portrait
     * restores the details and drops fullscreen. The castPlayViewGl values 1 and 0.3 match the
     * local-play values in playRemoteUI, and exceptions are logged so a missing view cannot crash
     * a rotation.
     */
    void configOrientation(int orientation) {
        try {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                onFullScreenRelatedVideos.setVisibility(View.VISIBLE);
                videoStatScrollBar.setVisibility(View.GONE);
                playerDetails.setVisibility(View.GONE);
                fullScreenControl.setImageResource(R.drawable.video_fullscreen_exit);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // In landscape the collapsed guideline sits 30 units from the bottom, and
                // SWIPE_DOWN pins the related row's top to it.
                fullScreenGuidelineCollapsed.setGuidelineEnd(30);
                castPlayViewGl.setGuidelinePercent(1f);
                configureScreens(true);
                controlsGuideline.setGuidelinePercent(0.95f);
            } else {
                onFullScreenRelatedVideos.setVisibility(View.GONE);
                videoStatScrollBar.setVisibility(View.VISIBLE);
                playerDetails.setVisibility(View.VISIBLE);
                fullScreenControl.setImageResource(R.drawable.video_full_screen);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                fullScreenGuidelineCollapsed.setGuidelineEnd(0);
                castPlayViewGl.setGuidelinePercent(0.3f);
                configureScreens(false);
                controlsGuideline.setGuidelinePercent(1f);
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
    }

    /**
     * Only landscape is adjusted: the expanded guideline moves with screen width. For example, a
     * width of 520 falls in the 480 band and gives 0.65. Below 160 the guideline keeps its layout
     * value.
     */
    void configureScreens(boolean isLandscape) {
        if (isLandscape) {
            try {
                int screenWidth = GlobalFuncs.getScreenWidth(this);
                if (screenWidth >= 600)
                    fullScreenGuidelineExpanded.setGuidelinePercent(0.75f);

                else if (screenWidth >= 480)
                    fullScreenGuidelineExpanded.setGuidelinePercent(0.65f);

                else if (screenWidth >= 160)
                    fullScreenGuidelineExpanded.setGuidelinePercent(0.45f);
            } catch (Exception e) {
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
            }
        }
    }

    //load on certain orientations
    void loadOnFullScreenVideos() {
        try {
            if (onFullScreenRelatedVideos == null) return;


            videoListOnLandscape = new PlayerVideosAdapter(this, this, videoCards, true, R.layout.mobi_video_card_multiple, videoPlaying);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            onFullScreenRelatedVideos.setLayoutManager(linearLayoutManager);
            onFullScreenRelatedVideos.setAdapter(videoListOnLandscape);

        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
    }


    /**
     * The playlist's videos come from GlobalVars.videos when a playlist was found. Otherwise the
     * "playlistVideos" extra is used, and a null or empty result falls back to
     * GlobalVars.allVideos. An exception is logged and leaves videoCards as it was.
     */
    void loadVideoCards() {
        try {
            if (playList != null) {
                videoCards = GlobalVars.videos.get(playList);

            } else
                videoCards = (List<VideoCard>) bundle.getSerializable("playlistVideos");
            if (videoCards == null || videoCards.size() == 0)
                videoCards = GlobalVars.allVideos;
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
    }


    /**
     * The ready handlers call this once per loaded card. It reloads the card list, fills the texts
     * and my-list state, switches between live and on-demand controls, and works out videoNext.
     * Then a background thread fetches EPG cards and rebuilds the tabs on the UI thread.
     */
    public void setPlayingVideoDetails() {
        try {
            loadVideoCards();
            videoTitle.setText(videoPlaying.getTitle());
            videoDescription.setText(videoPlaying.getDescription());
            moreDescriptionTxt.setText(videoPlaying.getDescription());
            toolbarTitle.setText(videoPlaying.getTitle());
            // Only a description with a value gets the truncation link that opens the full text.
            if (GlobalFuncs.hasValue(videoPlaying.getDescription()))
                GlobalFuncs.makeTextViewResizable(videoDescription, videoDescription.getMaxLines(), "...Read More", "F15d36");

            moreDescription.setVisibility(View.GONE);
            if (GlobalVars.myListEnabled) {
                pMyListHolder.setVisibility(View.VISIBLE);
                if (PlayerUtils.inMyList(videoPlaying)) {
                    pListText.setText(R.string.remove_from_list);
                    pListIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_playlist_remove_24));

                } else {
                    pListText.setText(R.string.add_to_list);
                    pListIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.baseline_playlist_add_24));
                }
            }

            // A live stream has no seekable timeline, so the progress bar and timing row are
            // swapped for the live indicator.
            if (videoPlaying.isIs_live_streaming()) {
                liveVideoView.setVisibility(View.VISIBLE);
                videoTimingContainer.setVisibility(View.GONE);
                exo_progress.setVisibility(View.GONE);
            } else {
                exo_progress.setVisibility(View.VISIBLE);
                liveVideoView.setVisibility(View.GONE);
                videoTimingContainer.setVisibility(View.VISIBLE);
            }

            // With an empty card list, videoNext, the statistics and the tabs are left as they
            // were.
            if (MobiPlayVideo.videoCards.size() > 0) {
                // On the last card indexPlaying equals the list size, and when the playing id is
                // absent it is 0. Either way there is no next video.
                int indexPlaying = getVideoIndexFromPlaylist(videoPlaying.getId()) + 1;
                videoNext = indexPlaying > 0 && indexPlaying < videoCards.size() ? videoCards.get(indexPlaying) : null;

                //show video stats
                GlobalFuncs.showVideoStatistics(this, videoPlaying, videoStatistics);
                // The EPG fetch runs off the main thread, and every view change is posted back
                // through runOnUiThread.
                new Thread(() -> {
                    epgVideoCards = PlayerUtils.getEpgData(videoPlaying);
                    runOnUiThread(() -> {
                        tabLayout.removeAllTabs();
                        ArrayList<String> tabTitles = new ArrayList<>(0);
                        // "More Videos" is always a tab. For example, with three EPG cards the
                        // titles become ["EPG", "More Videos"] and the tab bar shows; with none,
                        // prepareViewPager hides the single-tab bar.
                        tabTitles.add("More Videos");

                        if (epgVideoCards.size() > 0 && !tabTitles.contains("EPG")) {
                            tabTitles.add(0, "EPG");
                        }
                        prepareViewPager(viewPager, tabTitles);

                        // The same index, or -1 when the card is absent, is marked as selected in
                        // both lists. Only the landscape list is redrawn here.
                        int selectedVideo = getVideoIndexFromPlaylist(videoPlaying.getId());
                        if (videoListOnPortrait != null)
                            videoListOnPortrait.selectedVideo = selectedVideo;
                        if (videoListOnLandscape != null) {
                            videoListOnLandscape.selectedVideo = selectedVideo;
                            videoListOnLandscape.notifyDataSetChanged();
                        }
                    });
                }).start();
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
    }

    //menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.player_menu, menu);
            menu.findItem(R.id.shareVideo).setVisible(true);

            MenuItem menuItemSubtitle = menu.findItem(R.id.mobiSubtitle);
            if (videoPlaying != null && videoPlaying.getCaptions() == null)
                menuItemSubtitle.setVisible(false);
            else if (Objects.requireNonNull(videoPlaying).getCaptions().size() == 0)
                menuItemSubtitle.setVisible(false);

        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        try {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            } else if (item.getItemId() == R.id.shareVideo) {
                GlobalFuncs.shareVideo(this, videoPlaying);
            } else if (item.getItemId() == R.id.mobiSubtitle) {
                SubtitleView subtitleView = localPlayerView.getSubtitleView();
                if (subtitleView != null) {
                    boolean subtitleVisible = subtitleView.getVisibility() == View.VISIBLE;
                    if (subtitleVisible) {
                        subtitleView.setVisibility(View.INVISIBLE);
                        item.setIcon(R.drawable.ic_baseline_closed_caption_disabled_24);

                        GlobalFuncs.toast(this, "Subtitles turned Off");
                    } else {
                        item.setIcon(R.drawable.ic_baseline_closed_caption_on_24);
                        subtitleView.setVisibility(View.VISIBLE);
                        GlobalFuncs.toast(this, "Subtitles turned On");
                    }
                }
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void OnClickVideoLister(int position, View view, VideoCard videoCard) {

        try {
            selectedVideoCard = videoCard;

            ArrayList<Runnable> runnables = new ArrayList<>();
            runnables.add(() -> {
                selectVideo(videoCard);
            });
            MobiDynamicViews.videoInfoDialog(this, getWindow().getDecorView().getRootView(), null, selectedVideoCard, null, pageModel, runnables);
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
    }

    /**
     * A tapped card is logged and may show an interstitial. The end of the current video is
     * reported only if the local player, or else the cast player, has moved past 0. PLAY is then
     * sent without a position, so playVideoX can resume from the card's cwPos.
     */
    public void selectVideo(VideoCard videoCard) {
        try {
            new Analytics("23", videoCard, pageModel).start();
            GlobalFuncs.applovinAd(this, GlobalVars.AdPoints.on_content_click);
            if (localPlayer != null && localPlayer.getCurrentPosition() > 0)
                sendVideoEnd(GlobalVars.reasonVideoEnd.SELECT_DIFF_VIDEO);
            else if (castPlayer != null && castPlayer.getCurrentPosition() > 0)
                sendVideoEnd(GlobalVars.reasonVideoEnd.SELECT_DIFF_VIDEO);

            setPlayerEvent(videoCard, PLAY);
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
    }

    //lifecycle events
    @Override
    public void onStart() {
        super.onStart();
        //video was paused, it is resumed in onResume
        if (videoOnPause != null)
            return;
        Log.e("Status", "onStart");
        try {
            //break out of code for adult content
            if (isAdultContent)
                return;

            //start players
            initLocalPlayer();

            boolean castPlayActive = false;

            // initCastPlayer builds the cast player at most once, so repeated onStart calls reuse
            // it.
            initCastPlayer();
            if (videoCards.size() > 0) {
                for (VideoCard videoCard : videoCards) {
                    // videoPlaying is replaced by the list's instance with the same id. That keeps
                    // PREV's indexOf and the use_hls flag that tryHls sets on list cards pointing
                    // at one object.
                    if (videoCard.getId().equals(videoPlaying.getId())) {
                        videoPlaying = videoCard;
                        break;
                    }
                }
            }

            if (castPlayer != null && castPlayer.isCastSessionAvailable())
                castPlayActive = true;
            // A cast session that is already playing is left alone instead of being restarted on
            // return.
            if (castPlayActive && castPlayer != null && castPlayer.isPlaying())
                return;

            Player player = castPlayActive ? castPlayer : localPlayer;
            // The position is kept only when the player holds this card. A player that has just
            // been built, or that still holds another card (a new selection from
            // picture-in-picture), gives 0. Because a position is still passed, playVideoX treats
            // it as explicit and does not apply the card's cwPos on this path.
            MediaItem playerItem = player.getCurrentMediaItem();
            long currentPos = playerItem != null && videoPlaying.getId().equals(playerItem.mediaId) ? player.getCurrentPosition() : 0;
            setPlayerEvent(videoPlaying, PLAY, currentPos);
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Analytics.trackScreens(this);
            playerToolbarHolder.setVisibility(View.VISIBLE);
            localPlayerView.showController();
            if (isPipMode) {
                if (MobileUtils.shouldStartActivity) {
                    setAdapter = true;
                    videoOnPause = null;
                    getData(muVideoId, muPlaylistId, muPageId);
                    onStart();
                }
            } else setPlayerEvent(videoOnPause, RESUME);
            isPipMode = false;
        } catch (Exception e) {
            finishAffinity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoOnPause = videoPlaying;
        if (!isPipMode)
            setPlayerEvent(videoPlaying, PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isPipMode) {
            releasePlayer();
            finish();
        }
        if (videoOnPause != null)
            return;

        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(pipPlayPauseReceiver);
        releasePlayer();
        // The cast player and its ads loader are built once per activity, so they go with it.
        if (castPlayer != null) {
            castPlayer.setSessionAvailabilityListener(null);
            castPlayer.removeListener(castPlaybackStateListener);
            castPlayer.release();
        }
        if (castImaAdsLoader != null)
            castImaAdsLoader.release();
    }


    /**
     * The failing item is taken off the active player, and its card is found in videoCards by the
     * item's mediaId, the same id that onStart compares. The card is then replayed with use_hls
     * set. hlsTried is set only after the replay starts, because playVideoX clears it, so a second
     * error goes to the error dialog. If no card matches, only the retry message is shown.
     */
    void tryHls() {
        boolean castPlayActive = false;
        if (castPlayer != null && castPlayer.isCastSessionAvailable())
            castPlayActive = true;
        Player player = castPlayActive ? castPlayer : localPlayer;
        MediaItem mediaItem = player.getCurrentMediaItem();

        if (mediaItem != null) {
            player.removeMediaItem(player.getCurrentMediaItemIndex());
            VideoCard videoCard = getVideoFromPlaylist(mediaItem.mediaId);
            playerMsg.setText(R.string.retry_hls_msg);
            if (videoCard != null) {
                videoCard.setUse_hls(true);
                setPlayerEvent(videoCard, PLAY);
                hlsTried = true;
            }
        }
    }

    //retrieve video card from playlist
    VideoCard getVideoFromPlaylist(String id) {
        for (VideoCard videoCard : videoCards) {
            if (videoCard.getId().equals(id))
                return videoCard;
        }
        return null;
    }

    //retrieve index of video card in playlist
    int getVideoIndexFromPlaylist(String id) {
        // If the id is found, this returns its index. Otherwise it returns -1, so no card is
        // taken for the playing one.
        int position = -1;
        for (VideoCard videoCard : videoCards) {
            position++;
            if (videoCard.getId().equals(id))
                return position;
        }
        return -1;
    }

    //controls settings with swipe events
    void swipeControls(int action) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            return;

        switch (action) {
            case SWIPE_UP:
                constraintSet.clone(slidingLayout);
                constraintSet.applyTo(slidingLayout);
                constraintSet.clear(onFullScreenRelatedVideos.getId(), ConstraintSet.TOP);
                constraintSet.connect(onFullScreenRelatedVideos.getId(), ConstraintSet.TOP, fullScreenGuidelineExpanded.getId(), ConstraintSet.BOTTOM);
                constraintSet.applyTo(slidingLayout);
                mobileControls.setVisibility(View.GONE);
                break;
            //swipe down
            case SWIPE_DOWN:
                constraintSet.clone(slidingLayout);
                constraintSet.applyTo(slidingLayout);
                constraintSet.clear(onFullScreenRelatedVideos.getId(), ConstraintSet.BOTTOM);

                constraintSet.connect(onFullScreenRelatedVideos.getId(), ConstraintSet.TOP, fullScreenGuidelineCollapsed.getId(), ConstraintSet.BOTTOM);
                constraintSet.applyTo(slidingLayout);
                mobileControls.setVisibility(View.VISIBLE);

                break;
            case SWIPE_BOTTOM:
                startPictureInPictureWithRatio();
                break;

        }
    }


    /**
     * This is the single dispatch point for player actions. The cast-or-local choice is made per
     * call from isCastSessionAvailable, and any position is passed only with PLAY. PAUSE and
     * RESUME act only on the local player. Exceptions, such as a null player, are logged.
     */
    public void setPlayerEvent(VideoCard videoCard, int event, long... position) {
        try {

            boolean castPlayActive = false;

            if (castPlayer != null && castPlayer.isCastSessionAvailable()) {
                castPlayActive = true;
            }


            switch (event) {
                case PLAY:
                    playVideoX(videoCard, position);
                    break;

                case PAUSE:
                    if (!castPlayActive) {
                        onPausePosition = localPlayer.getCurrentPosition();
                        localPlayer.pause();
                    }
                    break;

                case RESUME:
                    localPlayer.play();
                    break;

                case NEXT:
                    // NEXT ignores the card argument and plays the videoNext field. When that is
                    // null, playVideoX only resets the buttons.
                    sendVideoEnd(GlobalVars.reasonVideoEnd.VIDEO_NEXT);
                    playVideoX(videoNext);
                    break;
                case PREV:
                    // For example, with videoPlaying at index 0 the previous index is -1, and the
                    // first-video toast is shown instead.
                    int prevVideoIndex = videoCards.indexOf(videoPlaying) - 1;
                    if (prevVideoIndex >= 0) {
                        sendVideoEnd(GlobalVars.reasonVideoEnd.VIDEO_PREV);
                        playVideoX(videoCards.get(prevVideoIndex));
                    } else
                        GlobalFuncs.toast(this, "This is the first video");
                    break;
                case F_REWIND:
                    if (castPlayActive) {
                        // Rewind seeks only when at least 10 s have played. At 7 s nothing
                        // happens; the position is not clamped to 0.
                        if ((castPlayer.getCurrentPosition() - FAST_FORWARD_REWIND_INTERVAL) >= 0)
                            castPlayer.seekTo(castPlayer.getCurrentPosition() - FAST_FORWARD_REWIND_INTERVAL);
                    } else if ((localPlayer.getCurrentPosition() - FAST_FORWARD_REWIND_INTERVAL) >= 0)
                        localPlayer.seekTo(localPlayer.getCurrentPosition() - FAST_FORWARD_REWIND_INTERVAL);
                    break;
                case F_FORWARD:
                    if (castPlayActive) {
                        // Forward seeks only if 10 s more stays within the content duration. At 55
                        // s of 60 nothing happens, and while the duration is unknown (C.TIME_UNSET
                        // is negative) it never seeks.
                        if ((castPlayer.getCurrentPosition() + FAST_FORWARD_REWIND_INTERVAL) <= castPlayer.getContentDuration())
                            castPlayer.seekTo(castPlayer.getCurrentPosition() + FAST_FORWARD_REWIND_INTERVAL);
                    } else if ((localPlayer.getCurrentPosition() + FAST_FORWARD_REWIND_INTERVAL) <= localPlayer.getContentDuration())
                        localPlayer.seekTo(localPlayer.getCurrentPosition() + FAST_FORWARD_REWIND_INTERVAL);
                    break;
                case STOP:
                    if (castPlayActive)
                        castPlayer.stop();
                    else
                        localPlayer.stop();

                    break;
            }
        } catch (
                Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
    }


    /**
     * Prepares the card, checks its nonce, builds the ad-wrapped media item and loads it on the
     * active player. It then resets the per-card state. A null card, or no player at all, leaves
     * everything except the buttons unchanged.
     */
    public void playVideoX(VideoCard videoCard, long... position) {
        try {
            pauseBtn.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.GONE);
            if (localPlayer == null && castPlayer == null)
                return;

            boolean castPlayActive = false;

            if (castPlayer != null && castPlayer.isCastSessionAvailable())
                castPlayActive = true;
            if (videoCard != null) {

                // A card gets a content session id from the current time in milliseconds the first
                // time it is played, and keeps it afterwards.
                if (!GlobalFuncs.hasValue(videoCard.getContentSessionID()))
                    videoCard.setContentSessionID(String.valueOf(new Date().getTime()));

                // Without a nonce, the PAL SDK is asked to generate one and nothing is loaded. The
                // card plays only on a later call that finds the nonce set.
                if (!GlobalFuncs.hasValue(videoCard.getNonce())) {
                    palSdk.generateAdNonce(videoCard);
                    return;
                }

                List<String> adBreakTracks = GlobalFuncs.adBreaksGenerate(videoCard);

                MediaItem contentVideo = PlayerUtils.buildMediaItem(this, videoCard, false);


                // The break list is recorded before playback starts, so updateProgressBar can
                // report each break for this card.
                configAdBreakTracks(adBreakTracks);

                MediaItem adMediaItem = PlayerUtils.configAdMediaItem(adBreakTracks, contentVideo, videoCard, pageModel);


                // An HLS card is never sent to the cast player. It falls back to local playback
                // with a toast.
                if (videoCard.isUse_hls() && castPlayActive) {
                    GlobalFuncs.toast(this, "Sorry, this Video cannot be casted. Playing it locally");
                    castPlayActive = false;
                }
                localPlayerView.setPlayer(castPlayActive ? castPlayer : localPlayer);
                boolean setPosition = false;


                // An explicit position always wins over cwPos. For example, onStart passing 0
                // starts at 0 even if cwPos is 30000, while selectVideo passes none and the player
                // seeks to 30000.
                if (position != null && position.length > 0) {
                    setPosition = true;
                    (castPlayActive ? castPlayer : localPlayer).setMediaItem(adMediaItem, position[0]);
                } else
                    (castPlayActive ? castPlayer : localPlayer).setMediaItem(adMediaItem);

                if (!setPosition && videoCard.getCwPos() > 0)
                    (castPlayActive ? castPlayer : localPlayer).seekTo(videoCard.getCwPos());

                (castPlayActive ? castPlayer : localPlayer).prepare();
                (castPlayActive ? castPlayer : localPlayer).setPlayWhenReady(true);
                // The per-card state resets here: the HLS retry becomes available again, and the
                // next STATE_READY fills the details.
                hlsTried = false;
                alreadyStarted = false;
                videoPlaying = videoCard;
                // The neighbour is set here too, so "Play next" after an error works for a card that
                // never got ready.
                int indexNext = getVideoIndexFromPlaylist(videoCard.getId()) + 1;
                videoNext = indexNext > 0 && indexNext < videoCards.size() ? videoCards.get(indexNext) : null;


                playRemoteUI(castPlayActive, videoCard);
                GlobalFuncs.applovinBannerAd(this, localPlayerView, GlobalVars.AdPoints.on_content_play);
                // A newly loaded card replaces any paused one, so onStart and onStop no longer
                // treat the screen as paused.
                videoOnPause = null;
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
    }

    /**
     * While casting, the local player is stopped and the card's thumbnail is shown as the cover.
     * The controller stays visible because a timeout of 0 never hides it, and touches do not hide
     * it. Locally, the cover is hidden, the controller hides after 100 ms, and it then auto-hides
     * after 10 s. The castPlayViewGl guideline depends on orientation.
     */
    public void playRemoteUI(boolean castPlayActive, VideoCard videoCard) {
        if (castPlayActive) {
            if (GlobalFuncs.isPortraitOrientation(this))
                castPlayViewGl.setGuidelinePercent(0.2f);
            else
                castPlayViewGl.setGuidelinePercent(1f);

            if (localPlayer != null)
                localPlayer.stop();

            GlobalFuncs.loadImage(videoCard.getThumbnail(), this, coverImage);
            localPlayerView.setControllerShowTimeoutMs(0);
            localPlayerView.setControllerHideOnTouch(false);
        } else {
            coverImage.setVisibility(View.GONE);
            handler.postDelayed(() -> localPlayerView.hideController(), 100);
            if (GlobalFuncs.isPortraitOrientation(this))
                castPlayViewGl.setGuidelinePercent(0.3f);
            else
                castPlayViewGl.setGuidelinePercent(1f);
            localPlayerView.setControllerShowTimeoutMs(10000);
            localPlayerView.setControllerHideOnTouch(true);
        }
    }

    /**
     * This does nothing while a local player exists. Otherwise it builds a new ads loader and an
     * ExoPlayer whose media source factory hands that loader to any ad tag and shows ads in
     * localPlayerView. It then links the loader, the view and the state listener to the player.
     */
    public void initLocalPlayer() {

        if (localPlayer == null) {
            AdErrorEvent.AdErrorListener adErrorListener = adErrorEvent -> new Analytics("33", videoPlaying, pageModel).start();

            imaAdsLoader = new ImaAdsLoader.Builder(this)
                    .setAdEventListener(adEventListener)
                    .setPlayAdBeforeStartPosition(true)
                    .setAdErrorListener(adErrorListener)
                    .build();

            DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(dataSourceFactory)
                    .setAdsLoaderProvider(adTagUri -> imaAdsLoader)
                    .setAdViewProvider(localPlayerView);


            DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
            // The buffer holds at least and at most 50 s. Playback starts after 1.5 s of buffer,
            // and after a rebuffer it waits for 5 s.
            builder.setBufferDurationsMs(
                    50000,
                    50000,
                    1500,
                    5000
            );

            this.localPlayer = new ExoPlayer.Builder(this)
                    .setLoadControl(builder.build())
                    .setMediaSourceFactory(factory)
                    .build();


            localPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            localPlayerView.setPlayer(localPlayer);
            imaAdsLoader.setPlayer(localPlayer);


            localPlayerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);
            localPlayer.addListener(playbackStateListener);
        }
    }

    /**
     * Building is skipped on the devices the two GlobalFuncs checks pick out. When
     * CastContext.getSharedInstance returns null, castPlayer stays null, so the next onStart tries
     * again. The session listener moves the current card between players, carrying over the
     * position of the player being left.
     */
    public void initCastPlayer() {
        if (GlobalFuncs.isAmazonTV(this) || GlobalFuncs.isKindle())
            return;
        // The cast player and its ads loader are built only once, and only when the stored
        // services check reports success.
        if (castPlayer == null && GlobalVars.googleServicesAvailable == ConnectionResult.SUCCESS) {
            AdErrorEvent.AdErrorListener adErrorListener = adErrorEvent -> new Analytics("33", videoPlaying, pageModel).start();
            castImaAdsLoader = new ImaAdsLoader.Builder(this)
                    .setAdEventListener(adEventListener)
                    .setPlayAdBeforeStartPosition(true)
                    .setAdErrorListener(adErrorListener)
                    .build();
            castContext = CastContext.getSharedInstance();
            if (castContext == null)
                return;

            castPlayer = new CastPlayer(castContext);
            castPlayer.addListener(castPlaybackStateListener);
            castImaAdsLoader.setPlayer(castPlayer);
            castPlayer.setSessionAvailabilityListener(new SessionAvailabilityListener() {
                @Override
                public void onCastSessionAvailable() {
                    // The card is replayed on cast from the local position. setPlayerEvent routes
                    // it to the cast player because the session is now available.
                    setPlayerEvent(videoPlaying, PLAY, localPlayer != null ? localPlayer.getCurrentPosition() : 0);
                }

                @Override
                public void onCastSessionUnavailable() {
                    setPlayerEvent(videoPlaying, PLAY, castPlayer != null ? castPlayer.getCurrentPosition() : 0);
                }
            });
        }
    }

    /**
     * The end is reported first, while the player still has its position. Only the local player
     * and its loader are released, and the cast player stays for onDestroy. Calling this again is
     * harmless, because localPlayer is null afterwards.
     */
    public void releasePlayer() {
        try {
            sendVideoEnd(GlobalVars.reasonVideoEnd.EXIT_PLAYER);

            if (localPlayer != null) {
                // The ads loaders are detached before the player is released. The local one is
                // released too, as initLocalPlayer builds it again with the next player.
                imaAdsLoader.setPlayer(null);
                imaAdsLoader.release();
                //no cast loader when casting is unavailable
                if (castImaAdsLoader != null)
                    castImaAdsLoader.setPlayer(null);

                // The view is detached before the player is released, so it no longer points at
                // the released player.
                localPlayerView.setPlayer(null);
                localPlayer.release();
                localPlayer.removeListener(playbackStateListener);

                localPlayer = null;
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
        }
    }

    /**
     * Exactly one of the two buttons stays visible. Codes other than PLAY, RESUME and PAUSE change
     * nothing.
     */
    void togglePlayPauseBtn(int action) {
        switch (action) {
            case PLAY:
            case RESUME:
                pauseBtn.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.GONE);
                break;
            case PAUSE:
                pauseBtn.setVisibility(View.GONE);
                playBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    //listeners
    public class PlaybackStateListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            updateProgressBar();
            switch (playbackState) {
                case Player.STATE_READY:
                    playerMsg.setText(null);
                    if (!alreadyStarted) {
                        alreadyStarted = true;
                        palSdk.sendPlaybackStart();
                        setPlayingVideoDetails();
                    }
                    break;
                //next video

                case Player.STATE_ENDED:
                    setPlayerEvent(videoNext, NEXT);
                    break;
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            try {
                if (!hlsTried) {
                    tryHls();
                } else {
                    playerMsg.setText(null);
                    GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), error);
                    if (GlobalFuncs.isPlayerDirectChannel())
                        ErrorDialogs.showVideStreamError(MobiPlayVideo.this, () -> System.exit(1), null);
                    else
                        ErrorDialogs.showVideStreamError(MobiPlayVideo.this, () -> MobiPlayVideo.this.finish(), () -> setPlayerEvent(null, NEXT));

                    new Analytics("30", videoPlaying, pageModel).start();
                    boolean castPlayActive = false;

                    if (castPlayer != null && castPlayer.isCastSessionAvailable())
                        castPlayActive = true;
                    if ((castPlayActive ? castPlayer : localPlayer).getCurrentPosition() > 0) {
                        sendVideoEnd(GlobalVars.reasonVideoEnd.PLAYER_ERROR);
                    }
                }
            } catch (Exception e) {
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            try {
                //if player already initialized
                boolean castPlayActive = false;

                if (castPlayer != null && castPlayer.isCastSessionAvailable())
                    castPlayActive = true;
                if ((castPlayActive ? castPlayer : localPlayer).getCurrentPosition() > 0) {
                    if (playWhenReady) {
                        new Analytics("21", videoPlaying, pageModel).start();
                    } else {
                        wasPaused = true;
                        //player paused
                        new Analytics("22", videoPlaying, pageModel).start();


                    }
                }
            } catch (Exception e) {
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
            }
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
        }
    }

    /**
     * Mirrors PlaybackStateListener for the cast player, including the once-per-card ready
     * handling, the HLS retry and the error dialog. Each handler still checks which player is
     * active before reading a position.
     */
    public class CastPlaybackStateListener implements Player.Listener {


        @Override
        public void onPlaybackStateChanged(int playbackState) {
            updateProgressBar();
            switch (playbackState) {
                case Player.STATE_READY:
                    playerMsg.setText(null);
                    if (!alreadyStarted) {
                        alreadyStarted = true;
                        palSdk.sendPlaybackStart();
                        setPlayingVideoDetails();
                    }
                    break;
                case Player.STATE_ENDED:
                    setPlayerEvent(videoNext, NEXT);
                    break;
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            try {
                if (!hlsTried) {
                    tryHls();
                } else {
                    playerMsg.setText(null);
                    GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), error);
                    if (GlobalFuncs.isPlayerDirectChannel())
                        ErrorDialogs.showVideStreamError(MobiPlayVideo.this, () -> System.exit(1), null);
                    else
                        ErrorDialogs.showVideStreamError(MobiPlayVideo.this, () -> MobiPlayVideo.this.finish(), () -> setPlayerEvent(null, NEXT));
                    new Analytics("30", videoPlaying, pageModel).start();
                    boolean castPlayActive = false;

                    if (castPlayer != null && castPlayer.isCastSessionAvailable())
                        castPlayActive = true;
                    if ((castPlayActive ? castPlayer : localPlayer).getCurrentPosition() > 0) {
                        sendVideoEnd(GlobalVars.reasonVideoEnd.PLAYER_ERROR);
                    }
                }
            } catch (Exception e) {
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            try {
                //if player already initialized
                boolean castPlayActive = false;

                if (castPlayer != null && castPlayer.isCastSessionAvailable())
                    castPlayActive = true;
                if ((castPlayActive ? castPlayer : localPlayer).getCurrentPosition() > 0) {
                    if (playWhenReady) {
                        new Analytics("21", videoPlaying, pageModel).start();
                    } else {
                        wasPaused = true;
                        //player paused
                        new Analytics("22", videoPlaying, pageModel).start();
                    }
                }
            } catch (Exception e) {
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {}.getClass().getEnclosingMethod()), e);
            }
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
        }
    }

    //send video end information
    void sendVideoEnd(GlobalVars.reasonVideoEnd reason) {
        boolean castPlayActive = false;
        if (castPlayer != null && castPlayer.isCastSessionAvailable())
            castPlayActive = true;
        if (!castPlayActive && localPlayer == null)
            return;

        PlayerUtils.sendVideoEnd(reason, (castPlayActive ? castPlayer : localPlayer).getCurrentPosition(), videoPlaying, pageModel, this);
        palSdk.sendPlaybackEnd();
    }

    /**
     * The progress loop keeps one Runnable in a field, so removeCallbacks can find and cancel the
     * instance posted earlier.
     */
    private final Runnable updateProgressAction = () -> updateProgressBar();


    /**
     * Runs about once a second while a player is active and neither idle nor ended. Both state
     * listeners restart it on each state change. Each run compares the whole-second position with
     * each unreported ad break and reports at most one match, then schedules the next run.
     */
    private void updateProgressBar() {
        boolean castPlayActive = false;

        if (castPlayer != null && castPlayer.isCastSessionAvailable())
            castPlayActive = true;
        if (!castPlayActive && localPlayer == null)
            return;

        long liveTime = (castPlayActive ? castPlayer : localPlayer).getCurrentPosition();
        // The position is truncated to whole seconds. For example, 30400 ms gives 30, which
        // matches a break whose key converts to 30 seconds.
        long duration = liveTime / 1000;

        //check if any adBreak was flaged
        for (Map.Entry<String, Boolean> mapElement : adBreakTracks.entrySet()) {
            if (GlobalFuncs.convertToSec(mapElement.getKey()) == duration && !mapElement.getValue()) {
                adBreakTracks.put(mapElement.getKey(), true);
                new Analytics("26", videoPlaying, pageModel).start();
                new Analytics("31", videoPlaying, pageModel).start();

                break;
            }
        }

        // Any pending run is removed first, so the state listeners restarting the loop never leave
        // two chains running.
        handler.removeCallbacks(updateProgressAction);

        int playbackState = (castPlayActive ? castPlayer : localPlayer) == null ? Player.STATE_IDLE : (castPlayActive ? castPlayer : localPlayer).getPlaybackState();
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            if ((castPlayActive ? castPlayer : localPlayer).getPlayWhenReady() && playbackState == Player.STATE_READY) {
                // The delay runs to the next whole second of the position in milliseconds, e.g.
                // 12345 ms gives 655 ms; under 200 ms a further second is added.
                delayMs = 1000 - (liveTime % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                // While paused or buffering, the check simply repeats every second.
                delayMs = 1000;
            }
            handler.postDelayed(updateProgressAction, delayMs);
        }
    }


    private void configAdBreakTracks(List<String> adBreaks) {
        // Breaks of an earlier video are dropped, so only this video's breaks are reported.
        adBreakTracks.clear();
        for (String adBreak : adBreaks)
            adBreakTracks.put(adBreak, false);
    }


    /**
     * Builds one RelatedVideos fragment per title, each with the page, the playing card and the
     * playlist. The EPG page also gets the flag and the EPG cards. A single page hides the tab
     * bar. Each call installs a new adapter, and the mediator labels the tabs in the same order as
     * the pages.
     */
    private void prepareViewPager(ViewPager2 mainViewPager, ArrayList<String> menuPages) {
        MainAdapter adapter = new MainAdapter(this);

        if (menuPages.size() == 1) tabLayout.setVisibility(View.GONE);
        else tabLayout.setVisibility(View.VISIBLE);

        for (String page : menuPages) {
            RelatedVideos videosFragment = new RelatedVideos();
            Bundle pageBundle = new Bundle();
            pageBundle.putParcelable("pageModel", pageModel);
            pageBundle.putParcelable("videoPlaying", videoPlaying);
            pageBundle.putSerializable("playList", playList);
            if (page.equals("EPG")) {
                pageBundle.putBoolean("isEpg", true);
                pageBundle.putParcelableArrayList("videoCards", (ArrayList) epgVideoCards);
            }

            videosFragment.setArguments(pageBundle);
            adapter.addFragment(videosFragment, page);
        }


        mainViewPager.setAdapter(adapter);
        new TabLayoutMediator(tabLayout, mainViewPager,
                (tab, position) -> tab.setText(menuPages.get(position))
        ).attach();
    }

    /**
     * Serves prebuilt fragments by position. The titles are kept alongside them in the same order.
     */
    private static class MainAdapter extends FragmentStateAdapter {
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();

        public MainAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        public void addFragment(Fragment fragment, String stringTitle) {
            fragmentArrayList.add(fragment);
            stringArrayList.add(stringTitle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getItemCount() {
            return fragmentArrayList.size();
        }

    }

    /**
     * This needs API 26. isPipMode is set before entering, so onPause keeps playing and onStop
     * will release and finish. The play/pause action targets this app's receiver and shows the
     * pause icon while playing. Its request code, 0 when playing and 1 when paused, with
     * FLAG_UPDATE_CURRENT, keeps one pending intent per state. The window ratio is 16:9. Below API
     * 26 nothing happens and isPipMode stays false.
     */
    public void startPictureInPictureWithRatio() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isPipMode = true;

            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(
                            this,
                            localPlayer.isPlaying() ? 0 : 1,
                            new Intent("PIP_PLAY_PAUSE_PLAYER").setPackage(getPackageName()),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Icon icon = localPlayer.isPlaying() ? Icon.createWithResource(this, R.drawable.lb_ic_pause) : Icon.createWithResource(this, R.drawable.lb_ic_play);

            RemoteAction remoteAction = new RemoteAction(icon, "", "", pendingIntent);

            ArrayList<RemoteAction> remoteActionArrayList = new ArrayList<>();
            remoteActionArrayList.add(remoteAction);

            PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder()
                    .setAspectRatio(new Rational(16, 9))
                    .setActions(remoteActionArrayList);

            enterPictureInPictureMode(builder.build());
        }
    }

}

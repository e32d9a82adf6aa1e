/*
 * Drives video playback for the MobiHome activity. It finds the player screen's views, builds a
 * local ExoPlayer with IMA ads and, where Google Play services allow, a CastPlayer, then sends
 * every play, pause, seek and skip command through setPlayerEvent. Most commands end in
 * playVideoX, which builds the ad-wrapped MediaItem and loads it on whichever player is active.
 * Listeners on both players report back. The first READY state of an item fills the details panel
 * and the related/EPG tabs, ENDED moves on to videoNext, and the first error retries the item as
 * HLS. The class extends nothing, so methods named onStart, onPause, onResume or onDestroy run
 * only when the owning activity calls them. They share videoPlaying, videoNext, hlsTried,
 * alreadyStarted and adBreakTracks, plus the static videoCards lists.
 */
package com.alnerix.justcatstv.mobile.fragments;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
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
import androidx.viewpager.widget.ViewPager;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.mobile.activities.MobiHome;
import com.alnerix.justcatstv.mobile.adapters.PlayerVideosAdapter;
import com.alnerix.justcatstv.mobile.adapters.SearchableVideosAdapter;
import com.alnerix.justcatstv.mobile.utils.MobiDynamicViews;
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
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both adapters' click callbacks, so tapping a card in the landscape strip or the
 * portrait list reaches OnClickVideoLister.
 */
public class PlayerBackend  implements PlayerVideosAdapter.OnVideoClickLister, SearchableVideosAdapter.OnVideoClickLister{
    /**
     * Host activity for every findViewById call, so its content layout must already be inflated
     * when this object is built.
     */
    MobiHome appCtx;
    private PlayerView localPlayview;
    public ExoPlayer localPlayer;
    public CastContext castContext;
    public ImageView coverImage;
    /**
     * Directions understood by swipeControls: up shows the related-video strip, down shows the
     * player controls.
     */
    final int SWIPE_UP =1, SWIPE_DOWN =2;
    public ImageView thumbnailImage;
    TextView toolbarTitle;
    public ConstraintLayout slidingLayout;
    ConstraintLayout mobileControls;
    public ConstraintLayout rewindholder;
    VideoCard videoNext;
    public TextView dialogVideoTitle;
    public TextView playerMsg;
    public ConstraintLayout fRewindBtnsHolder, fRewind,  fFowardBtnsHolder, fForward, fForwardHolder;
    public TextView videoDesc;
    public ImageButton videoPlay;
    public ImageButton exitDetailsDialog;
    public ConstraintLayout videoDetailsDialog, videoDetailsDialogBg;
    ConstraintLayout moreDescription;
    RecyclerView onFullScreenRelatedVideos, playerVideosRV;
    public ImageView mobiHomeBg;
    LinearLayout videoStatistics;
    public LinearLayout videoStatisticsHolder, dialogHolder;
    /**
     * Set and cleared by adEventListener on STARTED, COMPLETED and ALL_ADS_COMPLETED; while true,
     * onBackPressed does nothing.
     */
    boolean adIsPlaying;
    Guideline fullScreenGuidelineCollapsed, fullScreenGuidelineExpanded, controlsGuideline, castPlayViewGl;
    TextView playerVideoTitle, moreDescriptionTxt;
    TextView videoDescription;
    ScrollView videoStatScrollBar;
    public VideoCard selectedVideoCard;
    PageModel pageModel;
    PlayList playList;
    /**
     * Main-thread handler that runs updateProgressAction, the once-a-second ad-break polling loop.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    DefaultTimeBar exo_progress;
    AdEvent.AdEventListener adEventListener;
    public ImageButton exitMoreDetails;
    PALSdk palSdk;
    ProgressBar detailsPgBar;
    /**
     * Static, so the list is shared by every instance and outlives this object; loadVideoCards
     * replaces it on each construction.
     */
    public static List<VideoCard> videoCards = new ArrayList<>();
    /**
     * Written from a background thread in setPlayingVideoDetails and read on the UI thread in
     * prepareViewPager.
     */
    public static List<VideoCard> epgVideoCards = new ArrayList<>();
    /**
     * Maps each ad-break time string from GlobalFuncs.adBreaksGenerate to whether its analytics
     * events have already fired for the current video.
     */
    final Map<String, Boolean> adBreakTracks = new HashMap<>();
    LinearLayout videoTimingContainer, liveVideoView;
    /**
     * Filled in view order r3, r2, r1 and ff3, ff2, ff1; animateFastBtns blinks them in list
     * order.
     */
    public final List<ImageButton> fastRewindBtns = new ArrayList<>(), fForwardBtns = new ArrayList<>();
    /**
     * One fade animation per button position, looked up by index in animateFastBtns.
     */
    public final List<Animation> fastBtnsAnims = new ArrayList<>();
    /**
     * Static flag. While false, a player error triggers one HLS retry; while true, errors show the
     * stream-error dialog. playVideoX clears it on each new load.
     */
    public static boolean hlsTried = false;
    Bundle bundle;
    /**
     * The card currently loaded. playVideoX sets it only after the player has been prepared.
     */
    public VideoCard videoPlaying;
    public ImageButton prevVideo, nextVideo, fastForward, playBtn, pauseBtn;
    boolean isAdultContent;
    /**
     * Seek step in milliseconds (10 s) for fast-forward and rewind.
     */
    final int FAST_FORWARD_REWIND_INTERVAL = 10000;
    /**
     * alreadyStarted keeps setPlayingVideoDetails to one run per loaded item. wasPaused is set
     * when playback pauses after it has begun, and cleared in onStop.
     */
    boolean alreadyStarted, wasPaused;
    private ImaAdsLoader imaAdsLoader, castImaAdsLoader;
    private CastPlayer castPlayer;
    private DataSource.Factory dataSourceFactory;
    final PlaybackStateListener playbackStateListener = new PlaybackStateListener();
    final CastPlaybackStateListener castPlaybackStateListener = new CastPlaybackStateListener();
    final ConstraintSet constraintSet = new ConstraintSet();
    public ImageButton fullScreenControl;
    Layer playerDetails;
    TabLayout tabLayout;
    ViewPager viewPager;
    RelatedVideos relatedVideos ;
    /**
     * Position captured by the PAUSE event and replayed by onResume.
     */
    long onPausePosition = 0;
    /**
     * Command codes understood by setPlayerEvent.
     */
    final int PLAY = 1, PAUSE = 2, RESUME = 3,NEXT = 4, PREV = 5, F_REWIND = 6, F_FORWARD = 7, STOP = 8;
    /**
     * Pager tab titles. The constructor adds "More Videos"; setPlayingVideoDetails adds "EPG" at
     * the front once.
     */
    ArrayList<String> arrayList = new ArrayList<>(0);
    SearchableVideosAdapter videoListOnPortrait;
    PlayerVideosAdapter videoListOnLandscape;

    /**
     * The order matters. initViews must run first because the later steps attach listeners to its
     * views. initVars loads videoCards, which loadOnFullScreenVideos in initOthers passes to its
     * adapter.
     */
    public PlayerBackend(MobiHome mpActivity) {
        appCtx = mpActivity;
        palSdk = new PALSdk(appCtx);
        initViews();
        initVars();
        initOthers();
        initDetailsDialog();
        GlobalFuncs.applovinAd(appCtx, GlobalVars.AdPoints.on_content_click);

        // Until EPG data arrives there is only this tab title; the pager gets its adapter later,
        // in prepareViewPager.
        arrayList.add("More Videos");
        tabLayout.setupWithViewPager(viewPager);

    }


    void initViews() {
        playerVideoTitle = appCtx.findViewById(R.id.playerVideoTitle);
        videoDescription = appCtx.findViewById(R.id.videoDescription);
        detailsPgBar = appCtx.findViewById(R.id.detailsPgBar);

        // border color
        int color = GlobalFuncs.getColorWithOpacity(GlobalVars.menuBar.getMenu_text_color_hover(), 0);
        // MULTIPLY tints the spinner's indeterminate drawable with the menu hover colour.
        detailsPgBar.getIndeterminateDrawable().setColorFilter(color,PorterDuff.Mode.MULTIPLY);
        slidingLayout = appCtx.findViewById(R.id.slidingLayout);
        mobileControls = appCtx.findViewById(R.id.mobileControls);
        localPlayview = appCtx.findViewById(R.id.mobile_player_view);
        // Keeps the activity toolbar in step with the player controller, shown and hidden
        // together.
        localPlayview.setControllerVisibilityListener((PlayerView.ControllerVisibilityListener) visibility -> {
            if(visibility ==  View.VISIBLE){
                appCtx.homeToolBar.setVisibility(View.VISIBLE);

            }else{
                appCtx.homeToolBar.setVisibility(View.GONE);

            }
        });
        coverImage = appCtx.findViewById(R.id.coverImage);
        fRewindBtnsHolder = appCtx.findViewById(R.id.fastRewindBtns);
        rewindholder = appCtx.findViewById(R.id.rewindholder);
        fForwardHolder = appCtx.findViewById(R.id.fForwardHolder);
        fFowardBtnsHolder = appCtx.findViewById(R.id.fFowardBtnsHolder);
        fRewind = appCtx.findViewById(R.id.fRewind);
        fForward = appCtx.findViewById(R.id.fForward);
        playBtn = appCtx.findViewById(R.id.exo_play);
        pauseBtn = appCtx.findViewById(R.id.exo_pause);
        prevVideo = appCtx.findViewById(R.id.custom_exo_prev);
        nextVideo = appCtx.findViewById(R.id.custom_exo_next);
        fastForward = appCtx.findViewById(R.id.exo_ffwd);
        fastRewindBtns.add(appCtx.findViewById(R.id.r3));
        fastRewindBtns.add(appCtx.findViewById(R.id.r2));
        fastRewindBtns.add(appCtx.findViewById(R.id.r1));
        fForwardBtns.add(appCtx.findViewById(R.id.ff3));
        fForwardBtns.add(appCtx.findViewById(R.id.ff2));
        fForwardBtns.add(appCtx.findViewById(R.id.ff1));

        fullScreenControl = appCtx.findViewById(R.id.fullScreenControl);
        onFullScreenRelatedVideos = appCtx.findViewById(R.id.onFullScreenRelatedVideos);
        liveVideoView = appCtx.findViewById(R.id.liveVideoView);
        videoTimingContainer = appCtx.findViewById(R.id.videoTimingContainer);
        exo_progress = appCtx.findViewById(R.id.exo_progress);
        playerMsg = appCtx.findViewById(R.id.playerMsg);
        fullScreenGuidelineCollapsed = appCtx.findViewById(R.id.fullScreenGuidelineCollapsed);
        fullScreenGuidelineExpanded = appCtx.findViewById(R.id.fullScreenGuidelineExpanded);
        toolbarTitle = appCtx.findViewById(R.id.toolbarTitle);
        castPlayViewGl = appCtx.findViewById(R.id.castPlayViewGl);
        moreDescription = appCtx.findViewById(R.id.moreDescription);
        moreDescriptionTxt = appCtx.findViewById(R.id.moreDescriptionTxt);
        exitMoreDetails = appCtx.findViewById(R.id.exitMoreDetails);
        videoStatistics = appCtx.findViewById(R.id.videoStatistics);
        videoStatScrollBar = appCtx.findViewById(R.id.videoStatScrollBar);
        controlsGuideline = appCtx.findViewById(R.id.controlsGuideline);
        viewPager = appCtx.findViewById(R.id.view_pager);
        tabLayout = appCtx.findViewById(R.id.tab_layout);
        // A tap on the video surface brings the controller back.
        localPlayview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                localPlayview.showController();
            }
        });
        // Play and pause share one circular background colour taken from GlobalVars.
        playBtn.setBackground(new ColorCircleDrawable(GlobalVars.playPauseBtnColor));
        pauseBtn.setBackground(new ColorCircleDrawable(GlobalVars.playPauseBtnColor));
        PlayerUtils.configureSubtitleView(localPlayview);
    }
    void initVars() {
        // Requires the launching intent to carry extras. With none, bundle is null, and the next
        // line throws out of the constructor because initVars has no try block.
        bundle = appCtx.getIntent().getExtras();
        videoPlaying = DataOrganizer.getAVideoContent(bundle.getString("video_to_play"));
        playList = DataOrganizer.getAPlaylist(bundle.getString("playlist"));
        pageModel = bundle.getParcelable("pageModel");
        // Must run before loadOnFullScreenVideos and setPlayingVideoDetails, which both read
        // videoCards.
        loadVideoCards();
        // The NEXT code ignores the card argument and always plays videoNext.
        nextVideo.setOnClickListener(view -> {
            setPlayerEvent(null, NEXT);
        });
        prevVideo.setOnClickListener(view -> {
            setPlayerEvent(null, PREV);
        });
        moreDescription.setVisibility(View.INVISIBLE);
        // May set isAdultContent, which makes onStart return without loading until the disclaimer
        // is accepted.
        showDisclaimer();
        fRewindBtnsHolder.setVisibility(View.INVISIBLE);
        fFowardBtnsHolder.setVisibility(View.INVISIBLE);

        // add alpha to icons
        for (int i = 0; i < 4; i++) {
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(150);
            anim.setInterpolator(new LinearInterpolator());
            // One repeat in REVERSE mode fades a button out over 150 ms and back in over another
            // 150 ms.
            anim.setRepeatCount(1);
            anim.setRepeatMode(Animation.REVERSE);
            fastBtnsAnims.add(anim);
        }
        // Used by initLocalPlayer to build the media source factory, so it must exist before
        // onStart runs.
        dataSourceFactory = new DefaultDataSourceFactory(appCtx, GlobalVars.USER_AGENT);

        // One listener shared by both IMA loaders. It turns ad events into Analytics codes and
        // tracks adIsPlaying. Hiding the controller on STARTED keeps the controls off the ad.
        adEventListener = adEvent -> {
            switch (adEvent.getType()) {
                case AD_BREAK_FETCH_ERROR:
                    new Analytics("33", videoPlaying, pageModel).start();
                    break;
                case AD_BREAK_STARTED:
                    new Analytics("43", videoPlaying, pageModel).start();
                    break;
                case STARTED:
                    adIsPlaying = true;
                    localPlayview.hideController();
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
                case CONTENT_PAUSE_REQUESTED:
                    // A content pause sends two codes in a row: its own, plus the code also sent
                    // on AD_BREAK_STARTED.
                    new Analytics("22", videoPlaying, pageModel).start();
                    new Analytics("43", videoPlaying, pageModel).start();
                    break;
                case CONTENT_RESUME_REQUESTED:
                    new Analytics("21", videoPlaying, pageModel).start();
            }
        };

    }

    void initOthers() {
        // Only requests the other orientation. The layout change itself happens when the
        // activity's configuration change reaches onConfigurationChanged.
        fullScreenControl.setOnClickListener(view -> {
            if (GlobalFuncs.isPortraitOrientation(appCtx.getApplicationContext()))
                appCtx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                appCtx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        });
        loadOnFullScreenVideos();
        // Calls getOrientation with true here; when there are no cards, the block below calls it
        // again with false after forcing landscape.
        GlobalFuncs.getOrientation(appCtx, true);
        // With an empty card list the portrait related-videos list has nothing to show, so the
        // screen is locked to landscape.
        if (videoCards != null && videoCards.size() == 0) {
            appCtx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            GlobalFuncs.getOrientation(appCtx, false);
        }
        // Tapping the short description opens the full-text panel; exitMoreDetails closes it
        // again.
        videoDescription.setOnClickListener(view -> moreDescription.setVisibility(View.VISIBLE));
        exitMoreDetails.setOnClickListener(view -> moreDescription.setVisibility(View.GONE));
        moreDescription.setVisibility(View.GONE);
    }

    /**
     * Wires the video details dialog. dialogHolder is the dimmed backdrop, and a tap on it closes
     * the dialog.
     */
    void initDetailsDialog() {
        videoPlay = appCtx.findViewById(R.id.videoPlay);
        exitDetailsDialog = appCtx.findViewById(R.id.exitDetailsDialog);
        thumbnailImage = appCtx.findViewById(R.id.thumbnailImage);
        dialogVideoTitle = appCtx.findViewById(R.id.videoTitle);
        videoDesc = appCtx.findViewById(R.id.videoDesc);
        videoDetailsDialog = appCtx.findViewById(R.id.videoDetailsDialog);
        videoStatisticsHolder = appCtx.findViewById(R.id.videoStatisticsHolder);
        dialogHolder = appCtx.findViewById(R.id.dialogHolder);
        videoDetailsDialogBg = appCtx.findViewById(R.id.videoDetailsDialogBg);
        dialogHolder.setVisibility(View.GONE);
        dialogHolder.setOnClickListener(view -> dialogHolder.setVisibility(View.GONE));
        ConstraintSet cs = new ConstraintSet();
        cs.clone(videoDetailsDialog);
        cs.clear(videoDetailsDialog.getId(), ConstraintSet.BOTTOM);
        // An empty click listener makes the dialog body clickable, so taps inside it are consumed
        // and never reach dialogHolder's closing listener.
        videoDetailsDialog.setOnClickListener(view -> {
        });
        videoPlay.setBackground(new ColorCircleDrawable(GlobalVars.videoHomePlayColor));

        // Plays whatever selectedVideoCard holds; that public field must be set before the dialog
        // is shown.
        videoPlay.setOnClickListener(view -> {
            dialogHolder.setVisibility(View.GONE);
            selectVideo(selectedVideoCard);
        });

        exitDetailsDialog.setOnClickListener(view -> dialogHolder.setVisibility(View.GONE));

    }


    /**
     * Only hides. When the controller is fully visible it is hidden and the layout goes back to
     * the controls position; otherwise nothing happens.
     */
    public void toggleControllerVisibility() {
        if(localPlayview.isControllerFullyVisible()){
            localPlayview.hideController();
            swipeControls(SWIPE_DOWN);

        }

    }


    /**
     * Shows the three arrow buttons right away. After 200 ms it seeks 10 s and starts the chained
     * blink, so the user sees the buttons before the jump.
     */
    public void fastForwardRewind(boolean isFForward) {
        if (isFForward) {
            fFowardBtnsHolder.setVisibility(View.VISIBLE);
            for (ImageButton btn : fForwardBtns) {
                btn.setVisibility(View.VISIBLE);
            }
            // A Handler built without a Looper binds to the calling thread's looper, so this must
            // be called on a thread that has one, such as the UI thread.
            new Handler().postDelayed(() -> {
                setPlayerEvent(videoPlaying, F_FORWARD);
                animateFastBtns(fForwardBtns, 0);
            }, 200);
        } else {
            fRewindBtnsHolder.setVisibility(View.VISIBLE);
            for (ImageButton btn : fastRewindBtns) {
                btn.setVisibility(View.VISIBLE);
            }
            new Handler().postDelayed(() -> {
                setPlayerEvent(videoPlaying, F_REWIND);
                animateFastBtns(fastRewindBtns, 0);
            }, 200);
        }
    }

    /**
     * Recursive blink chain. Each button gets 200 ms and then the next index runs; for three
     * buttons that is about 600 ms, after which the index reaches size and both holders are
     * hidden.
     */
    public  void animateFastBtns(List<ImageButton> views, int viewPos) {
        if (viewPos >= views.size()) {
            fRewindBtnsHolder.setVisibility(View.INVISIBLE);
            fFowardBtnsHolder.setVisibility(View.INVISIBLE);

            return;
        }
        // indexOf on the element just fetched gives viewPos back when the list holds no
        // duplicates, so button 0 uses animation 0, button 1 uses animation 1, and so on.
        Animation animation = fastBtnsAnims.get(views.indexOf(views.get(viewPos)));
        views.get(viewPos).startAnimation(animation);
        views.get(viewPos).setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            animation.cancel();
            // Cancel and hide before moving on, so only one button is visible at a time.
            views.get(viewPos).setVisibility(View.INVISIBLE);
            animateFastBtns(views, viewPos + 1);
        }, 200);
    }

    /**
     * Only the first parental-control entry is checked, and only an exact title of "18" counts as
     * adult content.
     */
    void showDisclaimer() {
        try {
            if (videoPlaying != null && videoPlaying.getParental_control() != null && videoPlaying.getParental_control().size() > 0) {
                ParentalControl parentalControl = videoPlaying.getParental_control().get(0);
                if (parentalControl.getTitle() != null && parentalControl.getTitle().equals("18")) {
                    isAdultContent = true;
                    AlertDialogs.showOptionMessage(appCtx, "DISCLAIMER",
                            appCtx.getResources().getString(R.string.disclaimer),
                            "Go back",
                            "Continue",
                            () -> {
                            },
                            () -> {
                                // Continue clears the flag and calls onStart, which was blocked
                                // earlier. Go back does nothing here.
                                isAdultContent =false;
                                onStart();
                            }
                    );

                }
            }
        } catch (Exception e) {
            // The anonymous Object subclass is there so getEnclosingMethod can name showDisclaimer
            // in the error log. The same pattern recurs in each catch below.
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }


    /**
     * During an ad the back press is swallowed. In landscape it resets the controls and requests
     * portrait. In portrait it only reports the video end; nothing here closes the screen.
     */
    public void onBackPressed() {
        if (adIsPlaying) return;
        if (!GlobalFuncs.isPortraitOrientation(appCtx.getApplicationContext())) {
            swipeControls(SWIPE_DOWN);
            appCtx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            sendVideoEnd(GlobalVars.reasonVideoEnd.BACK_CLICK);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {

        // Only the orientation matters; the rest of the new configuration is ignored.
        configOrientation(newConfig.orientation);
    }

    void configOrientation(int orientation) {
        try {
            // Landscape is full screen: it shows the horizontal related strip, hides the
            // statistics scroller and enters sticky immersive mode with the navigation bar hidden.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                onFullScreenRelatedVideos.setVisibility(View.VISIBLE);
                videoStatScrollBar.setVisibility(View.GONE);
                fullScreenControl.setImageResource(R.drawable.video_fullscreen_exit);
                appCtx.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                appCtx.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // setGuidelineEnd takes pixels, so the collapsed guideline sits 30 px from the
                // bottom in landscape and at 0 in portrait.
                fullScreenGuidelineCollapsed.setGuidelineEnd(30);
                // Pushes the cast guideline to 100 % so the area it bounds fills the width.
                castPlayViewGl.setGuidelinePercent(1f);
                configureScreens(true);
                // Moves the controls guideline to 95 % of the height in landscape, leaving room
                // below for the related strip; portrait uses 100 %.
                controlsGuideline.setGuidelinePercent(0.95f);
            } else {
                onFullScreenRelatedVideos.setVisibility(View.GONE);
                fullScreenControl.setImageResource(R.drawable.video_full_screen);
                appCtx.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                fullScreenGuidelineCollapsed.setGuidelineEnd(0);
                configureScreens(false);
                controlsGuideline.setGuidelinePercent(1f);
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }


    /**
     * Sets how far down the expanded guideline sits, from the screen width. For example, a width
     * of 520 fails the 600 test and passes 480, so the guideline goes to 65 %. Widths under 160
     * and portrait calls leave it unchanged.
     */
    void configureScreens(boolean landscape) {
        if (landscape) {
            try {
                int width = GlobalFuncs.getScreenWidth(appCtx.getApplicationContext());
                if (width >= 600)
                    fullScreenGuidelineExpanded.setGuidelinePercent(0.75f);
                else if (width >= 480)
                    fullScreenGuidelineExpanded.setGuidelinePercent(0.65f);
                else if (width >= 160)
                    fullScreenGuidelineExpanded.setGuidelinePercent(0.45f);
            } catch (Exception e) {
                GlobalFuncs.logError(true, new Object() {
                }.getClass().getEnclosingMethod(), e);
            }
        }
    }


    /**
     * The landscape strip is a horizontal list over videoCards. videoPlaying is passed to the
     * adapter as well.
     */
    void loadOnFullScreenVideos() {
        try {
            if (onFullScreenRelatedVideos == null)
                return;
            // Built once at construction, over the list videoCards held then. A later
            // loadVideoCards that swaps the list does not reach this adapter.
            videoListOnLandscape = new PlayerVideosAdapter(appCtx, this, videoCards, true, R.layout.mobi_video_card_multiple, videoPlaying);

            LinearLayoutManager llm   = new LinearLayoutManager(appCtx, LinearLayoutManager.HORIZONTAL, false);
            onFullScreenRelatedVideos.setLayoutManager(llm);
            onFullScreenRelatedVideos.setAdapter(videoListOnLandscape);

        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    /**
     * Returns with no effect while playerVideosRV is null; otherwise it builds the vertical
     * SearchableVideosAdapter list.
     */
    void loadPageData() {
        try {
            if (playerVideosRV == null)
                return;
            LinearLayoutManager llm;
            videoListOnPortrait = new SearchableVideosAdapter(appCtx, this, pageModel, videoCards, videoPlaying);
            llm   = new LinearLayoutManager(appCtx, LinearLayoutManager.VERTICAL, false);
            playerVideosRV.setLayoutManager(llm);
            playerVideosRV.setAdapter(videoListOnPortrait);

        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    /**
     * Chooses cards in priority order: the cached list for the playlist, then the serialized
     * "playlistVideos" extra, then GlobalVars.allVideos. A null or empty result from either of the
     * first two falls through to all videos.
     */
    void loadVideoCards() {
        try {
            if (playList != null)
                videoCards = GlobalVars.videos.get(playList);
            else
                videoCards = (List<VideoCard>) bundle.getSerializable("playlistVideos");
            if (videoCards == null || videoCards.size() == 0)
                videoCards = GlobalVars.allVideos;
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }

    }

    /**
     * Runs once per loaded item, on its first READY state. It fills the title and description,
     * shows live or timed controls, picks videoNext and starts the EPG fetch.
     */
    void setPlayingVideoDetails() {
        try {
            playerVideoTitle.setText(videoPlaying.getTitle());

            videoDescription.setText(videoPlaying.getDescription());
            moreDescriptionTxt.setText(videoPlaying.getDescription());
            if (GlobalFuncs.hasValue(videoPlaying.getDescription()))
                GlobalFuncs.makeTextViewResizable(videoDescription, videoDescription.getMaxLines(), "...More", "F15d36");
            // Live streams have no fixed length, so they hide the progress bar and time labels and
            // show the live marker instead.
            if (videoPlaying.isIs_live_streaming()) {
                liveVideoView.setVisibility(View.VISIBLE);
                videoTimingContainer.setVisibility(View.GONE);
                exo_progress.setVisibility(View.GONE);
            } else {
                exo_progress.setVisibility(View.VISIBLE);
                liveVideoView.setVisibility(View.GONE);
                videoTimingContainer.setVisibility(View.VISIBLE);
            }
            if (videoCards.size() > 0) {
                // getVideoIndexFromPlaylist returns the last index when the id is absent. For
                // example, with 5 cards and an unknown id the index is 4 and the next index is 5,
                // which fails the bound check, so videoNext keeps its earlier value.
                int nextVideoIndex = getVideoIndexFromPlaylist(videoPlaying.getId()) + 1;
                if (nextVideoIndex < videoCards.size()) videoNext = videoCards.get(nextVideoIndex);
                // get EPG Data for the Related videos
                detailsPgBar.setVisibility(View.VISIBLE);
                // The EPG fetch runs on a plain thread to keep it off the UI thread. Then
                // runOnUiThread adds the "EPG" tab title at the front, only once, and rebuilds the
                // whole pager.
                Thread epgThread = new Thread(()-> {
                    epgVideoCards =  PlayerUtils.getEpgData(videoPlaying);
                    appCtx.runOnUiThread(() -> {
                        if(!arrayList.contains("EPG"))
                        arrayList.add(0, "EPG");
                    prepareViewPager(viewPager, arrayList);
                });
                });
                epgThread.start();

            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    /**
     * Share is always shown. Subtitles are hidden when the video has a null or empty caption list.
     * Add-to-list shows only when the feature flag is on, with a remove title when the video is
     * already in the list.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            appCtx.getMenuInflater().inflate(R.menu.player_menu, menu);
            MenuItem item = menu.findItem(R.id.shareVideo);
            item.setVisible(true);
            MenuItem subtitle = menu.findItem(R.id.mobiSubtitle);

            // With videoPlaying null neither branch applies, so the subtitle item keeps its
            // inflated visibility.
            if (videoPlaying != null && videoPlaying.getCaptions() == null) 
                subtitle.setVisible(false);
            else if(videoPlaying != null && videoPlaying.getCaptions().size() == 0)
                subtitle.setVisible(false);
            MenuItem addToList = menu.findItem(R.id.addToList);
            if(GlobalVars.myListEnabled){
                addToList.setVisible(true);
                if(PlayerUtils.inMyList(videoPlaying)){
                    addToList.setTitle("Remove from List");
                }
            }

        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }

        // The return value is whatever the activity's own onCreateOptionsMenu returns.
        return appCtx.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            // The toolbar home arrow behaves exactly like the back press, including being ignored
            // during ads.
            if (id == android.R.id.home) {
                onBackPressed();
            } else if (id == R.id.shareVideo) {
                GlobalFuncs.shareVideo(appCtx, videoPlaying);
            }else if (id == R.id.addToList) {
                // Toggles membership: the same item removes the video when it is already listed
                // and adds it otherwise.
                if(PlayerUtils.inMyList(videoPlaying)) {
                    PlayerUtils.deleteFromMyList(videoPlaying);
                    GlobalFuncs.toast(appCtx, "Video Removed");
                }
                else {
                    PlayerUtils.addTMyList(videoPlaying);
                    GlobalFuncs.toast(appCtx, "Video Added");
                }
            }
            else if (id == R.id.mobiSubtitle) {
                // Subtitles are toggled by showing or hiding the SubtitleView. The caption track
                // stays selected; only its drawing is hidden.
                SubtitleView sb = localPlayview.getSubtitleView();

                if (sb != null) {

                    boolean isSubOn = sb.getVisibility() == View.VISIBLE;
                    if (isSubOn) {
                        sb.setVisibility(View.INVISIBLE);
                        item.setIcon(R.drawable.ic_baseline_closed_caption_disabled_24);
                        GlobalFuncs.toast(appCtx, "Subtitles turned Off");
                    } else {
                        item.setIcon(R.drawable.ic_baseline_closed_caption_on_24);
                        sb.setVisibility(View.VISIBLE);
                        GlobalFuncs.toast(appCtx, "Subtitles turned On");
                    }
                }
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
        // The item is handled here first, then passed on to the activity, whose result is
        // returned.
        return appCtx.onOptionsItemSelected(item);
    }

    /**
     * Plays nothing directly. It opens the info dialog, and that dialog's play action runs
     * selectVideo for the tapped card.
     */
    @Override
    public void OnClickVideoLister(int pos, View v, VideoCard videoCard) {
        final ArrayList<Runnable> onPlayClick = new ArrayList<>();
        onPlayClick.add(() -> selectVideo(videoCard));
        MobiDynamicViews.videoInfoDialog(appCtx, appCtx.getWindow().getDecorView().getRootView(), null, videoCard, null, null, onPlayClick);

    }

    /**
     * Logs the selection, triggers the on_content_click ad point and reports the end of the
     * current video. Only one report is sent, from the local player or else the cast player, and
     * only if it had moved past 0.
     */
    public void selectVideo(VideoCard videoCard) {
        try {
            new Analytics("23", videoCard, pageModel).start();
            GlobalFuncs.applovinAd(appCtx, GlobalVars.AdPoints.on_content_click);

            // report the end of the video that was already playing
            if (localPlayer != null && localPlayer.getCurrentPosition() > 0)
                sendVideoEnd(GlobalVars.reasonVideoEnd.SELECT_DIFF_VIDEO);
            else if (castPlayer != null && castPlayer.getCurrentPosition() > 0) {
                sendVideoEnd(GlobalVars.reasonVideoEnd.SELECT_DIFF_VIDEO);
            }

            // Passes no position, so playVideoX may apply the card's continue-watching position.
            setPlayerEvent(videoCard, PLAY);
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }


    /**
     * Both init calls return at once when their player already exists, so repeated onStart calls
     * reuse the players.
     */
    public void onStart() {
        try {
            // Set by showDisclaimer for adult content; playback waits until the user presses
            // Continue.
            if (isAdultContent) return;
            initLocalPlayer();
            initCastPlayer();
            boolean isCasting = castPlayer != null && castPlayer.isCastSessionAvailable();

            // An active cast session that is already playing is left alone, so coming back to the
            // screen does not restart the remote stream.
            if (isCasting && castPlayer.isPlaying()) return;
            // Reloads the current card at the active player's position. A freshly built local
            // player reports 0.
            long playerPos = isCasting? castPlayer.getCurrentPosition() : localPlayer.getCurrentPosition();
            setPlayerEvent(videoPlaying, PLAY, playerPos);

        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    public void onResume() {
        Analytics.trackScreens(appCtx.getApplicationContext());
        // Reloads the card where onPause left it.
        setPlayerEvent(videoPlaying, RESUME, onPausePosition);
    }

    public void onPause() {
        // PAUSE only affects the local player. During a cast session the remote stream keeps
        // playing.
        setPlayerEvent(videoPlaying, PAUSE);
    }

    public void onStop() {
        // Clears the flag set by the player listeners' pause branch.
        wasPaused = false;
    }

    public void onDestroy() {
        // Releases and nulls the local player so a later onStart can build a fresh one.
        releasePlayer();
        // The cast player and its ads loader are built once, so they go with the screen.
        if (castPlayer != null) {
            castPlayer.setSessionAvailabilityListener(null);
            castPlayer.removeListener(castPlaybackStateListener);
            castPlayer.release();
        }
        if (castImaAdsLoader != null)
            castImaAdsLoader.release();
    }

    /**
     * Retries the failing item with HLS by removing it and replaying the matching card with
     * use_hls set. hlsTried is set after the replay, so the next error shows the error dialog.
     */
    void tryHls() {
        // The cast player counts as active only while a cast session is available; otherwise the
        // local player is used.
        boolean isCasting = (castPlayer != null && castPlayer.isCastSessionAvailable());
        Player player = isCasting ? castPlayer : localPlayer;

        MediaItem mediaItem = player.getCurrentMediaItem();
        if (mediaItem != null) {
            // Removes the failed item before replaying, so the player's item list is left with
            // only the HLS attempt.
            player.removeMediaItem(player.getCurrentMediaItemIndex());
            // Finds a card only when the item's mediaId equals a card id in videoCards. With no
            // match, nothing replays and hlsTried stays false.
            VideoCard videoCard = getVideoFromPlaylist(mediaItem.mediaId);
            if (videoCard != null) {
                videoCard.setUse_hls(true);
                setPlayerEvent(videoCard, PLAY);
                // Set after setPlayerEvent because playVideoX clears hlsTried at the end of a
                // successful load; setting it first would be undone.
                hlsTried = true;
            }
        }
    }

    /**
     * Linear search that returns the first card with an equal id, or null when none matches.
     */
    VideoCard getVideoFromPlaylist(String videoId) {
        for (VideoCard card : videoCards) {
            if (card.getId().equals(videoId))
                return card;
        }
        return null;
    }

    /**
     * Returns the matching index. With no match it returns size - 1, and -1 for an empty list. For
     * example, with three cards and no match the count ends at 2.
     */
    int getVideoIndexFromPlaylist(String videoId) {
        int index = -1;
        for (VideoCard card : videoCards) {
            index++;
            if (card.getId().equals(videoId))
                return index;
        }
        return index;
    }


    /**
     * Only acts in landscape, where the related strip overlaps the player. In portrait the
     * constraints are left alone.
     */
    void swipeControls(int direction) {
        if (appCtx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            return;

        switch (direction) {
            case SWIPE_UP: // SHOW VIDEO CARDS
                // Cloning takes the layout's live constraints, so only the related list's anchors
                // change below.
                constraintSet.clone(slidingLayout);
                constraintSet.applyTo(slidingLayout);
                constraintSet.clear(R.id.onFullScreenRelatedVideos, ConstraintSet.TOP);
                // Anchors the top of the related list under the expanded guideline so the strip
                // slides up into view, and hides the controls it would cover.
                constraintSet.connect(R.id.onFullScreenRelatedVideos, ConstraintSet.TOP, R.id.fullScreenGuidelineExpanded, ConstraintSet.BOTTOM);
                constraintSet.applyTo(slidingLayout);
                mobileControls.setVisibility(View.GONE);
                break;
            case SWIPE_DOWN:
                constraintSet.clone(slidingLayout);
                constraintSet.applyTo(slidingLayout);
                constraintSet.clear(R.id.onFullScreenRelatedVideos, ConstraintSet.BOTTOM);
                // Anchors the top of the related list under the collapsed guideline, pushing the
                // strip toward the bottom edge, and brings the controls back.
                constraintSet.connect(R.id.onFullScreenRelatedVideos, ConstraintSet.TOP, R.id.fullScreenGuidelineCollapsed, ConstraintSet.BOTTOM);
                constraintSet.applyTo(slidingLayout);
                mobileControls.setVisibility(View.VISIBLE);
                break;
        }
    }

    // player controls
    public void setPlayerEvent(VideoCard videoCard, int code, long... playerPosition) {
        try {

            // Worked out once per call, so every branch below uses the same player.
            boolean isCasting = (castPlayer != null && castPlayer.isCastSessionAvailable());
            switch (code) {
                case PLAY:
                    playVideoX(videoCard, playerPosition);
                    break;
                case PAUSE:
                    if (!isCasting) {
                        // The position is saved before pausing so onResume can reload from exactly
                        // here.
                        onPausePosition = localPlayer.getCurrentPosition();
                        localPlayer.pause();
                    }
                    break;
                case RESUME:
                    playVideoX(videoCard, playerPosition);
                    break;
                case NEXT:
                    // Reports the end of the current video before switching. If videoNext is null,
                    // playVideoX returns and nothing new plays.
                    sendVideoEnd(GlobalVars.reasonVideoEnd.VIDEO_NEXT);
                    playVideoX(videoNext);
                    break;
                case PREV:
                    // go to previous video
                    int currIdx = videoCards.indexOf(videoPlaying);
                    // indexOf gives -1 when videoPlaying is not in the list, which makes idx -2
                    // and shows the first-video toast.
                    int idx = currIdx - 1;
                    if (idx >= 0) {
                        sendVideoEnd(GlobalVars.reasonVideoEnd.VIDEO_PREV);
                        playVideoX(videoCards.get(idx));
                    } else {
                        // this is the first video
                        GlobalFuncs.toast(appCtx,"This is the first video");
                    }
                    break;
                case F_REWIND:
                    if (isCasting) {
                        // The rewind is skipped entirely when less than 10 s has played. For
                        // example, at 7000 ms, 7000 - 10000 < 0, so there is no seek.
                        if (castPlayer.getCurrentPosition() - FAST_FORWARD_REWIND_INTERVAL >= 0) {
                            castPlayer.seekTo(castPlayer.getCurrentPosition() - FAST_FORWARD_REWIND_INTERVAL);
                        }
                    } else {
                        if (localPlayer.getCurrentPosition() - FAST_FORWARD_REWIND_INTERVAL >= 0) {
                            localPlayer.seekTo(localPlayer.getCurrentPosition() - FAST_FORWARD_REWIND_INTERVAL);
                        }
                    }
                    break;
                case F_FORWARD:
                    if (isCasting) {
                        // Forward is skipped when it would pass the content length. For example,
                        // at 55000 ms of 60000, 65000 > 60000, so there is no seek.
                        if (castPlayer.getCurrentPosition() + FAST_FORWARD_REWIND_INTERVAL <= castPlayer.getContentDuration()) {
                            castPlayer.seekTo(castPlayer.getCurrentPosition() + FAST_FORWARD_REWIND_INTERVAL);
                        }
                    } else {
                        if (localPlayer.getCurrentPosition() + FAST_FORWARD_REWIND_INTERVAL <= localPlayer.getContentDuration()) {
                            localPlayer.seekTo(localPlayer.getCurrentPosition() + FAST_FORWARD_REWIND_INTERVAL);
                        }
                    }
                    break;
                case STOP:
                    // Stops the active player only; the other player is not touched.
                    if (isCasting) {
                        castPlayer.stop();
                    } else {
                        localPlayer.stop();
                    }
                    break;
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    /**
     * Loads a card on the active player. It needs at least one player and a non-null card, and
     * returns early when the card has no ad nonce yet.
     */
    public void playVideoX(VideoCard videoCard, long... playerPosition) {
        try {
            if (localPlayer == null && castPlayer == null)
                return;
            boolean isCasting = (castPlayer != null && castPlayer.isCastSessionAvailable());

            if (videoCard == null) return;
            // A card with no content session id gets one from the current time in milliseconds,
            // and keeps it for later loads.
            if (!GlobalFuncs.hasValue(videoCard.getContentSessionID()))
                videoCard.setContentSessionID(String.valueOf(new Date().getTime()));

            // With no nonce it asks palSdk to create one and returns without playing. Playback
            // happens only when a later call finds the nonce set.
            if (!GlobalFuncs.hasValue(videoCard.getNonce())) {
                palSdk.generateAdNonce(videoCard);
                return;
            }

            List<String> adBreaks = GlobalFuncs.adBreaksGenerate(videoCard);

            MediaItem contentItem = PlayerUtils.buildMediaItem(appCtx, videoCard,false);
            // Must run before ad loading so updateProgressBar tracks only this card's breaks.
            configAdBreakTracks(adBreaks);
            // Wraps the content item with the ad configuration, so the player receives a single
            // item carrying both.
            MediaItem adMediaItem = PlayerUtils.configAdMediaItem(adBreaks, contentItem, videoCard, pageModel);

            boolean setPosition = false;
            // HLS cards are never sent to the cast device. The user is told, and the card plays on
            // the local player instead.
            if (videoCard.isUse_hls() && isCasting) {
                GlobalFuncs.toast( appCtx,"Sorry, this Video cannot be casted. Playing it locally");
                isCasting = false;
            }
            // The view must be bound to the chosen player before loading, or the controller would
            // drive the other player.
            localPlayview.setPlayer(isCasting ? castPlayer : localPlayer);
            Player player = (isCasting ? castPlayer : localPlayer);
            // Any passed position, 0 included, counts as explicit. So getCwPos applies only to
            // calls with no position, such as NEXT, PREV and selectVideo.
            if (playerPosition != null && playerPosition.length > 0) {
                player.setMediaItem(adMediaItem, playerPosition[0]);
                setPosition = true;
            } else {
                // set ad media
                player.setMediaItem(adMediaItem);
            }

            // Resumes from the card's continue-watching position when no explicit position was
            // passed.
            if (!setPosition && videoCard.getCwPos() > 0) {
                player.seekTo(videoCard.getCwPos());
            }

            // Prepare before play-when-ready so loading starts at once and playback begins as soon
            // as the player is ready.
            player.prepare();
            player.setPlayWhenReady(true);
            // A new load gets a fresh HLS retry and a fresh details fill on its first READY state.
            hlsTried = false;
            alreadyStarted = false;
            // Updated only after a successful load, so an early return or an exception leaves the
            // previous card as videoPlaying.
            videoPlaying = videoCard;
            playRemoteUI(isCasting, videoCard);

        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }

    }


    /**
     * While casting, the local player is stopped and the controller stays on screen: a timeout of
     * 0 means no auto-hide, and touches do not hide it. Locally it hides after 10 s or on touch.
     */
    public void playRemoteUI(boolean casting, VideoCard videoCard) {
        if (casting) {
            if (localPlayer != null) localPlayer.stop();
            localPlayview.setControllerShowTimeoutMs(0);
            localPlayview.setControllerHideOnTouch(false);
        } else {
            localPlayview.setControllerShowTimeoutMs(10000);
            localPlayview.setControllerHideOnTouch(true);
        }
    }

    /**
     * Returns at once when a local player exists, so this is safe to call on every onStart;
     * releasePlayer nulls it to allow a rebuild.
     */
    public void initLocalPlayer() {
        if (localPlayer != null)
            return;

        AdErrorEvent.AdErrorListener adErrorListener = error -> new Analytics("33", videoPlaying, pageModel).start();


        // With setPlayAdBeforeStartPosition true, an ad scheduled before the resume position still
        // plays when starting mid-video.
        imaAdsLoader = new ImaAdsLoader.Builder(appCtx.getApplicationContext()).setAdEventListener(adEventListener)
                .setPlayAdBeforeStartPosition(true).setAdErrorListener(adErrorListener)
                .build();

        // Every ad tag URI maps to the same loader, which must be given the player before playback
        // (done below).
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                .setAdsLoaderProvider(unusedAdTagUri -> imaAdsLoader).setAdViewProvider(localPlayview);

        // streaming buffer
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        // Buffers to a minimum and maximum of 50 s. Playback starts after 1.5 s of buffered media,
        // and resumes after a stall once 5 s is buffered.
        loadControlBuilder.setBufferDurationsMs(50 * 1000, 50 * 1000, 1500, 5000);
        DefaultLoadControl loadControl = loadControlBuilder.build();
        localPlayer = new ExoPlayer.Builder(appCtx.getApplicationContext())
                .setLoadControl(loadControl)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        // FIT keeps the whole frame visible, letterboxing rather than cropping.
        localPlayview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        localPlayview.setPlayer(localPlayer);
        imaAdsLoader.setPlayer(localPlayer);
        localPlayview.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);
        // The listener drives the details fill, auto-next, HLS retry and pause/resume analytics.
        localPlayer.addListener(playbackStateListener);

    }

    public void initCastPlayer() {
        // No cast player is built on the devices GlobalFuncs flags as TV or Kindle, or when one
        // already exists.
        if (GlobalFuncs.isAmazonTV(appCtx.getApplicationContext()) || GlobalFuncs.isKindle() || castPlayer != null) return;

        // Cast needs Google Play services, so any status other than SUCCESS skips the cast setup.
        if (GlobalVars.googleServicesAvailable != ConnectionResult.SUCCESS) return;
        AdErrorEvent.AdErrorListener adErrorListener = error -> new Analytics("33", videoPlaying, pageModel).start();
        castImaAdsLoader = new ImaAdsLoader.Builder(appCtx.getApplicationContext())
                .setAdEventListener(adEventListener)
                .setPlayAdBeforeStartPosition(true)
                .setAdErrorListener(adErrorListener)
                .build();
        // The null check below guards against a missing shared context; when it is null, the ads
        // loader above is built but no cast player is.
        castContext = CastContext.getSharedInstance();
        if (castContext != null) {
            castPlayer = new CastPlayer(castContext);
            castPlayer.addListener(castPlaybackStateListener);
            castImaAdsLoader.setPlayer(castPlayer);
            castPlayer.setSessionAvailabilityListener(new SessionAvailabilityListener() {
                @Override
                public void onCastSessionAvailable() {
                    // When a session starts, the current local position is handed over. playVideoX
                    // now sees the session, so the card reloads on the cast device from that
                    // point.
                    long position = localPlayer != null ? localPlayer.getCurrentPosition() : 0;
                    setPlayerEvent(videoPlaying, PLAY, position);
                }

                @Override
                public void onCastSessionUnavailable() {
                    // When the session ends, the remote position is handed back and the card
                    // reloads locally from there.
                    long position = castPlayer != null ? castPlayer.getCurrentPosition() : 0;
                    setPlayerEvent(videoPlaying, PLAY, position);
                }
            });
        }
    }

    /**
     * Detaches and releases the local ads loader before the player, then nulls the player so
     * initLocalPlayer can rebuild it. The cast ads loader is only detached here; onDestroy
     * releases it.
     */
    public void releasePlayer() {
        try {
            if (localPlayer == null)
                return;

            imaAdsLoader.setPlayer(null);
            imaAdsLoader.release();
            if (castImaAdsLoader != null)
                castImaAdsLoader.setPlayer(null);
            localPlayview.setPlayer(null);
            localPlayer.release();
            localPlayer.removeListener(playbackStateListener);
            localPlayer = null;
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    void sendVideoEnd(GlobalVars.reasonVideoEnd reason) {
        boolean isCasting = (castPlayer != null && castPlayer.isCastSessionAvailable());
        // Takes the position from whichever player is active; the local player must exist when no
        // cast session is available.
        long position = isCasting ? castPlayer.getCurrentPosition() : localPlayer.getCurrentPosition();

        PlayerUtils.sendVideoEnd(reason, position, videoPlaying, pageModel);
        // Both the analytics report and the PAL SDK playback-end signal go out on every call.
        palSdk.sendPlaybackEnd();
    }


    private void updateProgressBar() {

        // Ad-break tracking and the polling loop run while the local player exists, with or
        // without a cast player.
        if (localPlayer != null) {
            boolean isCasting = castPlayer != null && castPlayer.isCastSessionAvailable();
            Player player = isCasting ? castPlayer : localPlayer;
            // Whole seconds of playback, compared against each ad break's time.
            long position = player.getCurrentPosition();
            long seconds = position / 1000;
            // Each break fires its two analytics codes once, when the playback second equals the
            // break's second. For example, a break converting to 30 s fires at any position from
            // 30000 to 30999 ms.
            for (Map.Entry<String, Boolean> set : adBreakTracks.entrySet()) {
                int breakSec = GlobalFuncs.convertToSec(set.getKey());
                if (breakSec == seconds && !set.getValue()) {
                    // Calling put on a key that already exists changes only its value, so the map
                    // is not changed in structure while it is being iterated.
                    adBreakTracks.put(set.getKey(), true);
                    new Analytics("26", videoPlaying, pageModel).start();
                    new Analytics("31", videoPlaying, pageModel).start();
                }
            }
            long delayMs = 1000;
            // This runs from both player listeners and from its own posted runnable, so pending
            // posts are removed first to keep a single loop.
            handler.removeCallbacks(updateProgressAction);
            int playbackState = player == null
                    ? Player.STATE_IDLE
                    : player.getPlaybackState();
            // Polling stops when the player is idle or ended; the next playback-state change calls
            // this method again and restarts it.
            if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                    // wait until the next whole second of playback, at least 200 ms
                    delayMs = 1000 - position % 1000;
                    if (delayMs < 200)
                        delayMs += 1000;
                }
                handler.postDelayed(updateProgressAction, delayMs);
            }
        }
    }

    /**
     * Resets every break in the list to unfired. Breaks left over from earlier videos are dropped
     * first.
     */
    private void configAdBreakTracks(List<String> adBreaks) {
        adBreakTracks.clear();
        for (String adBreak : adBreaks)
            adBreakTracks.put(adBreak, false);
    }



    /**
     * Builds a fresh adapter each call, with one RelatedVideos fragment per tab title, and
     * replaces the pager's adapter with it.
     */
    private void prepareViewPager(ViewPager viewPage, ArrayList<String> list) {
        MainAdapter adapter = new MainAdapter(appCtx.getSupportFragmentManager());
        for (int i = 0; i < list.size(); i++) {
            // Each tab gets a fragment of its own, with its own arguments.
            relatedVideos =  new RelatedVideos();
            String title = list.get(i);
            Bundle bundle=new Bundle();
            bundle.putParcelable("pageModel", pageModel);
            // Every tab gets the same page, current video and playlist; only the title and card
            // list differ.
            bundle.putParcelable("videoPlaying", videoPlaying);
            bundle.putSerializable("playList", playList);

            // Calls getTitle directly, so videoPlaying must be non-null here.
            Log.e("videoPlaying", videoPlaying.getTitle());
            bundle.putString("title",title);
            if(title.equals("EPG")){
                bundle.putBoolean("isEpg",true);
                // The EPG tab gets the EPG cards and is flagged isEpg. The casts need both lists
                // to be ArrayList instances at runtime.
                bundle.putParcelableArrayList("videoCards", (ArrayList<? extends Parcelable>) epgVideoCards);
            }else{
                bundle.putParcelableArrayList("videoCards", (ArrayList<? extends Parcelable>) videoCards);
            }

            relatedVideos.setArguments(bundle);
            adapter.addFragment( relatedVideos, title);
        }
        // Hides the spinner that setPlayingVideoDetails showed before starting the EPG fetch.
        detailsPgBar.setVisibility(View.GONE);
        viewPage.setAdapter(adapter);
    }

    // Creates an Adapter
    private class MainAdapter extends FragmentPagerAdapter{
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();
        int[] imageList = {R.drawable.play_pause_seclector, R.drawable.uc_ic_arrow_back, R.drawable.exit_icon};

        public MainAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }


        public void addFragment(Fragment fragment, String title){

            fragmentArrayList.add(fragment);
            stringArrayList.add(title);
        }

        @NonNull
        @Override
        public Fragment getItem(int position ) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        // Method get PAGE TITLE
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            SpannableString sb = new SpannableString(stringArrayList.get(position));
            sb.setSpan(null,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }
    }

    /**
     * Listener on the local player. Ready fills the details once, ended moves to the next card,
     * errors retry once with HLS, and play/pause changes send analytics.
     */
    public class PlaybackStateListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(@Player.State int playbackState) {
            // Called on every state change to restart or stop the ad-break polling loop.
            updateProgressBar();
            if (playbackState == ExoPlayer.STATE_READY) {
                // alreadyStarted is reset by playVideoX, so the details fill runs on the first
                // READY of each new item and not on later rebuffers.
                if (!alreadyStarted) {
                    alreadyStarted = true;
                    setPlayingVideoDetails();
                }
            } else if (playbackState == ExoPlayer.STATE_ENDED) {
                // Reports the end of the video and plays videoNext; when it is null, playback
                // simply stops.
                setPlayerEvent(videoNext, NEXT);
            }

        }


        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            try{
            // The first error of a load retries as HLS; an error while hlsTried is true shows the
            // stream-error dialog.
            if (!hlsTried) {
                tryHls();
            } else {
                playerMsg.setText(null);
                GlobalFuncs.logError(true, new Object() {
                }.getClass().getEnclosingMethod(), error);

                // On a direct channel the first dialog callback exits the process. Otherwise the
                // first does nothing and the second plays the next card.
                if (GlobalFuncs.isPlayerDirectChannel())
                    ErrorDialogs.showVideStreamError(appCtx, ()-> System.exit(1), null);
                else
                    ErrorDialogs.showVideStreamError(appCtx, ()-> {}, ()-> setPlayerEvent(null, NEXT));

                new Analytics("30", videoPlaying, pageModel).start();

                // The end report is sent only when the active player had moved past 0.
                Player p = (castPlayer != null && castPlayer.isCastSessionAvailable()) ? castPlayer : localPlayer;
                if (p.getCurrentPosition() > 0)
                    sendVideoEnd(GlobalVars.reasonVideoEnd.PLAYER_ERROR);
            }
            }
            catch (Exception e){
                GlobalFuncs.logError(true, new Object() {
                }.getClass().getEnclosingMethod(), e);
            }
        }


        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            try {
                // Uses whichever player is active, not only the one this listener is attached to.
                Player player = (castPlayer != null && castPlayer.isCastSessionAvailable())? castPlayer : localPlayer;
                // Only changes after playback has begun count, so the first play at position 0
                // sends no resume code.
                if (player.getCurrentPosition()  > 0) {
                    if (playWhenReady) {
                        new Analytics("21", videoPlaying, pageModel).start();
                        return;
                    }
                    wasPaused = true;
                    new Analytics("22", videoPlaying, pageModel).start();
                }
            }
            catch (Exception e){
                GlobalFuncs.logError(true, new Object() {
                }.getClass().getEnclosingMethod(), e);
            }
        }
    }


    /**
     * Same handling as the local listener. It also clears the player message and, on the first
     * READY, signals the PAL SDK playback start before filling the details.
     */
    public class CastPlaybackStateListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(@Player.State int playbackState) {
            updateProgressBar();
            if (playbackState == ExoPlayer.STATE_READY) {
                playerMsg.setText(null);
                if (!alreadyStarted) {
                    alreadyStarted = true;
                    // Sent once per loaded item, guarded by the same alreadyStarted flag.
                    palSdk.sendPlaybackStart();
                    setPlayingVideoDetails();
                }
            } else if (playbackState == ExoPlayer.STATE_ENDED) {
                setPlayerEvent(videoNext, NEXT);
            }

        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            try{
                if (!hlsTried) {
                    tryHls();
                } else {
                    playerMsg.setText(null);
                    GlobalFuncs.logError(true, new Object() {
                    }.getClass().getEnclosingMethod(), error);

                    if (GlobalFuncs.isPlayerDirectChannel())
                        ErrorDialogs.showVideStreamError(appCtx, ()-> System.exit(1), null);
                    else
                        ErrorDialogs.showVideStreamError(appCtx, ()-> {}, ()-> setPlayerEvent(null, NEXT));

                    new Analytics("30", videoPlaying, pageModel).start();

                    Player p = (castPlayer != null && castPlayer.isCastSessionAvailable()) ? castPlayer : localPlayer;
                    if (p.getCurrentPosition() > 0)
                        sendVideoEnd(GlobalVars.reasonVideoEnd.PLAYER_ERROR);
                }
            }
            catch (Exception e){
                GlobalFuncs.logError(true, new Object() {
                }.getClass().getEnclosingMethod(), e);
            }
        }


        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            try {
                Player player = (castPlayer != null && castPlayer.isCastSessionAvailable())? castPlayer : localPlayer;
                if (player.getCurrentPosition()  > 0) {
                    if (playWhenReady) {
                        new Analytics("21", videoPlaying, pageModel).start();
                        return;
                    }
                    wasPaused = true;
                    new Analytics("22", videoPlaying, pageModel).start();
                }
            }
            catch (Exception e){
                GlobalFuncs.logError(true, new Object() {
                }.getClass().getEnclosingMethod(), e);
            }
        }
    }

    /**
     * Kept as a single instance so handler.removeCallbacks can find and cancel the pending post.
     */
    private final Runnable updateProgressAction = () -> updateProgressBar();
}

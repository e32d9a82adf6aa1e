/*
 * Holds typed references to the views of the tv_custom_playback layout, so callers reach its
 * buttons, text views, containers and time bar without looking them up by ID. A caller either
 * inflates the layout through one of the two inflate methods, both of which end in bind, or passes
 * an already inflated root straight to bind. bind resolves every required view once, up front, and
 * builds an immutable holder. Any absent view stops the whole binding with an exception that names
 * the missing ID, so callers never get a partly filled object.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

/**
 * All fields are final and set only through the private constructor, so a binding reflects the
 * view tree as it was at bind time. Views added or replaced in that tree later are not seen
 * through these fields.
 */
public final class TvCustomPlaybackBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It is the same object as customPlayback, because bind passes the root
   * for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton allEpgVideos;

  /**
   * Barrier and Guideline are ConstraintLayout helper views that draw nothing. bind still requires
   * both, so deleting either from the XML makes binding fail even if no code reads these fields.
   */
  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final Guideline controlVideoSeparator;

  /**
   * Not found by ID: bind casts the root view itself into this field.
   */
  @NonNull
  public final ConstraintLayout customPlayback;

  @NonNull
  public final ConstraintLayout epgDetailsInner;

  @NonNull
  public final TextView epgNext;

  @NonNull
  public final TextView epgNextTime;

  @NonNull
  public final TextView epgNextTitle;

  @NonNull
  public final TextView epgNow;

  @NonNull
  public final TextView epgTime;

  @NonNull
  public final TextView epgTitle;

  /**
   * The exo fields come from snake_case IDs such as exo_duration, and the field names are their
   * camelCase forms. Searches for the ID in layouts must use the underscore spelling.
   */
  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  /**
   * Typed as DefaultTimeBar. If the view with this ID is of another class, bind fails with
   * ClassCastException rather than the missing-ID message.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final LinearLayout liveVideoView;

  @NonNull
  public final ImageButton myListBtn;

  @NonNull
  public final ConstraintLayout nextEpgLayout;

  @NonNull
  public final LinearLayout nextVideoCard;

  @NonNull
  public final TextView nextVideoDuration;

  @NonNull
  public final ImageView nextVideoThumbnail;

  @NonNull
  public final TextView nextVideoTitle;

  @NonNull
  public final ConstraintLayout nowEpgLayout;

  @NonNull
  public final TextView playNext;

  @NonNull
  public final FrameLayout playerVideos;

  @NonNull
  public final ImageButton replayVideo;

  @NonNull
  public final TextView slash;

  @NonNull
  public final ImageButton subtitles;

  @NonNull
  public final TextView topButtonToolTip;

  @NonNull
  public final ConstraintLayout topControls;

  @NonNull
  public final ImageButton videoInfo;

  @NonNull
  public final ConstraintLayout videoOptions;

  @NonNull
  public final TextView videoPlayingTitle;

  @NonNull
  public final LinearLayout videoTimingContainer;

  private TvCustomPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton allEpgVideos, @NonNull Barrier barrier2,
      @NonNull Guideline controlVideoSeparator, @NonNull ConstraintLayout customPlayback,
      @NonNull ConstraintLayout epgDetailsInner, @NonNull TextView epgNext,
      @NonNull TextView epgNextTime, @NonNull TextView epgNextTitle, @NonNull TextView epgNow,
      @NonNull TextView epgTime, @NonNull TextView epgTitle, @NonNull TextView exoDuration,
      @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull LinearLayout liveVideoView,
      @NonNull ImageButton myListBtn, @NonNull ConstraintLayout nextEpgLayout,
      @NonNull LinearLayout nextVideoCard, @NonNull TextView nextVideoDuration,
      @NonNull ImageView nextVideoThumbnail, @NonNull TextView nextVideoTitle,
      @NonNull ConstraintLayout nowEpgLayout, @NonNull TextView playNext,
      @NonNull FrameLayout playerVideos, @NonNull ImageButton replayVideo, @NonNull TextView slash,
      @NonNull ImageButton subtitles, @NonNull TextView topButtonToolTip,
      @NonNull ConstraintLayout topControls, @NonNull ImageButton videoInfo,
      @NonNull ConstraintLayout videoOptions, @NonNull TextView videoPlayingTitle,
      @NonNull LinearLayout videoTimingContainer) {
    this.rootView = rootView;
    this.allEpgVideos = allEpgVideos;
    this.barrier2 = barrier2;
    this.controlVideoSeparator = controlVideoSeparator;
    this.customPlayback = customPlayback;
    this.epgDetailsInner = epgDetailsInner;
    this.epgNext = epgNext;
    this.epgNextTime = epgNextTime;
    this.epgNextTitle = epgNextTitle;
    this.epgNow = epgNow;
    this.epgTime = epgTime;
    this.epgTitle = epgTitle;
    this.exoDuration = exoDuration;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.liveVideoView = liveVideoView;
    this.myListBtn = myListBtn;
    this.nextEpgLayout = nextEpgLayout;
    this.nextVideoCard = nextVideoCard;
    this.nextVideoDuration = nextVideoDuration;
    this.nextVideoThumbnail = nextVideoThumbnail;
    this.nextVideoTitle = nextVideoTitle;
    this.nowEpgLayout = nowEpgLayout;
    this.playNext = playNext;
    this.playerVideos = playerVideos;
    this.replayVideo = replayVideo;
    this.slash = slash;
    this.subtitles = subtitles;
    this.topButtonToolTip = topButtonToolTip;
    this.topControls = topControls;
    this.videoInfo = videoInfo;
    this.videoOptions = videoOptions;
    this.videoPlayingTitle = videoPlayingTitle;
    this.videoTimingContainer = videoTimingContainer;
  }

  /**
   * Returns the top view of the inflated layout. This is the view to put on screen or add to a
   * container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot build layout parameters for the root, so the root's
   * layout_ attributes are dropped until a container supplies its own.
   */
  @NonNull
  public static TvCustomPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent has two roles: it supplies the root's layout parameters, and it is the target when
   * attachToParent is true. In that case parent must be non-null, since addView is called on it
   * directly.
   */
  @NonNull
  public static TvCustomPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view separately means the returned View is
    // always the layout's own root, never parent. bind needs this, because it casts that view to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.tv_custom_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose subtree contains every required ID, which is
   * normally the root of tv_custom_playback.
   */
  @NonNull
  public static TvCustomPlaybackBinding bind(@NonNull View rootView) {
    // Holds the ID being checked at each step, so after a break it still names the view that
    // failed.
    int id;
    // A labeled block used as a shared exit. Each missing view breaks out to the common throw
    // below. The success path returns from inside the block, so the statements after it run only
    // on failure.
    missingId: {
      id = R.id.allEpgVideos;
      // findViewById searches the root and all its descendants and returns the first match. If an
      // ID occurs more than once, the first view found is the one kept.
      ImageButton allEpgVideos = (ImageButton) rootView.findViewById(id);
      if (allEpgVideos == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = (Barrier) rootView.findViewById(id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.controlVideoSeparator;
      Guideline controlVideoSeparator = (Guideline) rootView.findViewById(id);
      if (controlVideoSeparator == null) {
        break missingId;
      }

      // Cast, not looked up. A root that is not a ConstraintLayout fails here with
      // ClassCastException, after only the first three lookups have run.
      ConstraintLayout customPlayback = (ConstraintLayout) rootView;

      id = R.id.epgDetailsInner;
      ConstraintLayout epgDetailsInner = (ConstraintLayout) rootView.findViewById(id);
      if (epgDetailsInner == null) {
        break missingId;
      }

      id = R.id.epgNext;
      TextView epgNext = (TextView) rootView.findViewById(id);
      if (epgNext == null) {
        break missingId;
      }

      id = R.id.epgNextTime;
      TextView epgNextTime = (TextView) rootView.findViewById(id);
      if (epgNextTime == null) {
        break missingId;
      }

      id = R.id.epgNextTitle;
      TextView epgNextTitle = (TextView) rootView.findViewById(id);
      if (epgNextTitle == null) {
        break missingId;
      }

      id = R.id.epgNow;
      TextView epgNow = (TextView) rootView.findViewById(id);
      if (epgNow == null) {
        break missingId;
      }

      id = R.id.epgTime;
      TextView epgTime = (TextView) rootView.findViewById(id);
      if (epgTime == null) {
        break missingId;
      }

      id = R.id.epgTitle;
      TextView epgTitle = (TextView) rootView.findViewById(id);
      if (epgTitle == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = (TextView) rootView.findViewById(id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageButton exoPause = (ImageButton) rootView.findViewById(id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = (ImageButton) rootView.findViewById(id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = (TextView) rootView.findViewById(id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = (DefaultTimeBar) rootView.findViewById(id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.liveVideoView;
      LinearLayout liveVideoView = (LinearLayout) rootView.findViewById(id);
      if (liveVideoView == null) {
        break missingId;
      }

      id = R.id.myListBtn;
      ImageButton myListBtn = (ImageButton) rootView.findViewById(id);
      if (myListBtn == null) {
        break missingId;
      }

      id = R.id.nextEpgLayout;
      ConstraintLayout nextEpgLayout = (ConstraintLayout) rootView.findViewById(id);
      if (nextEpgLayout == null) {
        break missingId;
      }

      id = R.id.nextVideoCard;
      LinearLayout nextVideoCard = (LinearLayout) rootView.findViewById(id);
      if (nextVideoCard == null) {
        break missingId;
      }

      id = R.id.nextVideoDuration;
      TextView nextVideoDuration = (TextView) rootView.findViewById(id);
      if (nextVideoDuration == null) {
        break missingId;
      }

      id = R.id.nextVideoThumbnail;
      ImageView nextVideoThumbnail = (ImageView) rootView.findViewById(id);
      if (nextVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.nextVideoTitle;
      TextView nextVideoTitle = (TextView) rootView.findViewById(id);
      if (nextVideoTitle == null) {
        break missingId;
      }

      id = R.id.nowEpgLayout;
      ConstraintLayout nowEpgLayout = (ConstraintLayout) rootView.findViewById(id);
      if (nowEpgLayout == null) {
        break missingId;
      }

      id = R.id.playNext;
      TextView playNext = (TextView) rootView.findViewById(id);
      if (playNext == null) {
        break missingId;
      }

      id = R.id.playerVideos;
      FrameLayout playerVideos = (FrameLayout) rootView.findViewById(id);
      if (playerVideos == null) {
        break missingId;
      }

      id = R.id.replayVideo;
      ImageButton replayVideo = (ImageButton) rootView.findViewById(id);
      if (replayVideo == null) {
        break missingId;
      }

      id = R.id.slash;
      TextView slash = (TextView) rootView.findViewById(id);
      if (slash == null) {
        break missingId;
      }

      id = R.id.subtitles;
      ImageButton subtitles = (ImageButton) rootView.findViewById(id);
      if (subtitles == null) {
        break missingId;
      }

      id = R.id.topButtonToolTip;
      TextView topButtonToolTip = (TextView) rootView.findViewById(id);
      if (topButtonToolTip == null) {
        break missingId;
      }

      id = R.id.topControls;
      ConstraintLayout topControls = (ConstraintLayout) rootView.findViewById(id);
      if (topControls == null) {
        break missingId;
      }

      id = R.id.videoInfo;
      ImageButton videoInfo = (ImageButton) rootView.findViewById(id);
      if (videoInfo == null) {
        break missingId;
      }

      id = R.id.videoOptions;
      ConstraintLayout videoOptions = (ConstraintLayout) rootView.findViewById(id);
      if (videoOptions == null) {
        break missingId;
      }

      id = R.id.videoPlayingTitle;
      TextView videoPlayingTitle = (TextView) rootView.findViewById(id);
      if (videoPlayingTitle == null) {
        break missingId;
      }

      id = R.id.videoTimingContainer;
      LinearLayout videoTimingContainer = (LinearLayout) rootView.findViewById(id);
      if (videoTimingContainer == null) {
        break missingId;
      }

      // The root is cast again and passed both as rootView and as customPlayback, so the two
      // always refer to the same object.
      return new TvCustomPlaybackBinding((ConstraintLayout) rootView, allEpgVideos, barrier2,
          controlVideoSeparator, customPlayback, epgDetailsInner, epgNext, epgNextTime, epgNextTitle,
          epgNow, epgTime, epgTitle, exoDuration, exoPause, exoPlay, exoPosition, exoProgress,
          liveVideoView, myListBtn, nextEpgLayout, nextVideoCard, nextVideoDuration,
          nextVideoThumbnail, nextVideoTitle, nowEpgLayout, playNext, playerVideos, replayVideo,
          slash, subtitles, topButtonToolTip, topControls, videoInfo, videoOptions, videoPlayingTitle,
          videoTimingContainer);
    }
    // Worked example: if the layout lacks epgNow, the lookups through epgNextTitle succeed and id
    // holds R.id.epgNow at the break. getResourceName then yields a name of the form
    // package:id/epgNow. Only the first missing view is reported, so restoring it may expose the
    // next one.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch therefore shows up at bind time as a NullPointerException with a readable
    // ID, rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the mobile_activity_play_video layout, whose root is a
 * ConstraintLayout that contains a media3 PlayerView, a Toolbar, a TabLayout, a ViewPager2,
 * several text and image views and four Guidelines. An instance comes either from inflate, which
 * builds the layout and passes it to bind, or from bind on a view tree the caller already has.
 * bind looks up all 27 child views by id in a fixed order and builds the object only when every
 * lookup succeeds. The first missing id stops the lookups and is named in a NullPointerException.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.alnerix.justcatstv.R;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Every field is final and set once in the private constructor, so after construction no view
 * reference changes and none is null.
 */
public final class MobileActivityPlayVideoBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline castPlayViewGl;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView descriptionTitle;

  @NonNull
  public final LinearLayout dialogHolder;

  @NonNull
  public final ImageButton exitMoreDetails;

  @NonNull
  public final PlayerView mobilePlayerView;

  @NonNull
  public final ConstraintLayout moreDescription;

  @NonNull
  public final TextView moreDescriptionTxt;

  @NonNull
  public final ConstraintLayout otherVideosPort;

  @NonNull
  public final ImageView pListIcon;

  @NonNull
  public final TextView pListText;

  @NonNull
  public final LinearLayout pMyListHolder;

  /**
   * A ConstraintLayout helper view; bind finds and null-checks it the same way as the ordinary
   * views.
   */
  @NonNull
  public final Layer playerDetails;

  @NonNull
  public final Guideline playerGuidelineEnd;

  @NonNull
  public final Guideline playerGuidelineStart;

  @NonNull
  public final TextView playerMsg;

  @NonNull
  public final Guideline playerMsgGuideline;

  @NonNull
  public final Toolbar playerToolbar;

  @NonNull
  public final FadingEdgeLayout playerToolbarHolder;

  @NonNull
  public final ConstraintLayout playersHolder;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final ScrollView videoStatScrollBar;

  @NonNull
  public final LinearLayout videoStatistics;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only way to create an instance, and each argument has already passed
   * its null check when it arrives here.
   */
  private MobileActivityPlayVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline castPlayViewGl, @NonNull ImageView coverImage,
      @NonNull TextView descriptionTitle, @NonNull LinearLayout dialogHolder,
      @NonNull ImageButton exitMoreDetails, @NonNull PlayerView mobilePlayerView,
      @NonNull ConstraintLayout moreDescription, @NonNull TextView moreDescriptionTxt,
      @NonNull ConstraintLayout otherVideosPort, @NonNull ImageView pListIcon,
      @NonNull TextView pListText, @NonNull LinearLayout pMyListHolder,
      @NonNull Layer playerDetails, @NonNull Guideline playerGuidelineEnd,
      @NonNull Guideline playerGuidelineStart, @NonNull TextView playerMsg,
      @NonNull Guideline playerMsgGuideline, @NonNull Toolbar playerToolbar,
      @NonNull FadingEdgeLayout playerToolbarHolder, @NonNull ConstraintLayout playersHolder,
      @NonNull TabLayout tabLayout, @NonNull TextView toolbarTitle,
      @NonNull TextView videoDescription, @NonNull ScrollView videoStatScrollBar,
      @NonNull LinearLayout videoStatistics, @NonNull TextView videoTitle,
      @NonNull ViewPager2 viewPager) {
    // Plain assignments with no checks of their own, because bind has already rejected every null
    // before calling this constructor.
    this.rootView = rootView;
    this.castPlayViewGl = castPlayViewGl;
    this.coverImage = coverImage;
    this.descriptionTitle = descriptionTitle;
    this.dialogHolder = dialogHolder;
    this.exitMoreDetails = exitMoreDetails;
    this.mobilePlayerView = mobilePlayerView;
    this.moreDescription = moreDescription;
    this.moreDescriptionTxt = moreDescriptionTxt;
    this.otherVideosPort = otherVideosPort;
    this.pListIcon = pListIcon;
    this.pListText = pListText;
    this.pMyListHolder = pMyListHolder;
    this.playerDetails = playerDetails;
    this.playerGuidelineEnd = playerGuidelineEnd;
    this.playerGuidelineStart = playerGuidelineStart;
    this.playerMsg = playerMsg;
    this.playerMsgGuideline = playerMsgGuideline;
    this.playerToolbar = playerToolbar;
    this.playerToolbarHolder = playerToolbarHolder;
    this.playersHolder = playersHolder;
    this.tabLayout = tabLayout;
    this.toolbarTitle = toolbarTitle;
    this.videoDescription = videoDescription;
    this.videoStatScrollBar = videoStatScrollBar;
    this.videoStatistics = videoStatistics;
    this.videoTitle = videoTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, which is the top view of the inflated layout
    // and the one to place on screen.
    return rootView;
  }

  @NonNull
  public static MobileActivityPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no container to build
    // LayoutParams from, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileActivityPlayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; passing parent only lets the inflater build LayoutParams
    // for the root that suit the parent's type, while any attaching is done below.
    View root = inflater.inflate(R.layout.mobile_activity_play_video, parent, false);
    // Attaching by hand keeps root as the layout's own top view, which bind needs, because an
    // inflater asked to attach would return parent instead. A true attachToParent with a null
    // parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileActivityPlayVideoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // Each lookup below sets id before it searches and breaks out on null; reaching the return
    // means all 27 views were found.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first in this
      // sequence is reported. findViewById also matches the root itself and searches its whole
      // subtree.
      id = R.id.castPlayViewGl;
      Guideline castPlayViewGl = rootView.findViewById(id);
      if (castPlayViewGl == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.descriptionTitle;
      TextView descriptionTitle = rootView.findViewById(id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.dialogHolder;
      LinearLayout dialogHolder = rootView.findViewById(id);
      if (dialogHolder == null) {
        break missingId;
      }

      id = R.id.exitMoreDetails;
      ImageButton exitMoreDetails = rootView.findViewById(id);
      if (exitMoreDetails == null) {
        break missingId;
      }

      // The layout id is mobile_player_view while the field drops the underscores, so search the
      // layout for the underscored name.
      id = R.id.mobile_player_view;
      PlayerView mobilePlayerView = rootView.findViewById(id);
      if (mobilePlayerView == null) {
        break missingId;
      }

      id = R.id.moreDescription;
      ConstraintLayout moreDescription = rootView.findViewById(id);
      if (moreDescription == null) {
        break missingId;
      }

      id = R.id.moreDescriptionTxt;
      TextView moreDescriptionTxt = rootView.findViewById(id);
      if (moreDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.otherVideosPort;
      ConstraintLayout otherVideosPort = rootView.findViewById(id);
      if (otherVideosPort == null) {
        break missingId;
      }

      id = R.id.pListIcon;
      ImageView pListIcon = rootView.findViewById(id);
      if (pListIcon == null) {
        break missingId;
      }

      id = R.id.pListText;
      TextView pListText = rootView.findViewById(id);
      if (pListText == null) {
        break missingId;
      }

      id = R.id.pMyListHolder;
      LinearLayout pMyListHolder = rootView.findViewById(id);
      if (pMyListHolder == null) {
        break missingId;
      }

      id = R.id.playerDetails;
      Layer playerDetails = rootView.findViewById(id);
      if (playerDetails == null) {
        break missingId;
      }

      id = R.id.playerGuidelineEnd;
      Guideline playerGuidelineEnd = rootView.findViewById(id);
      if (playerGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.playerGuidelineStart;
      Guideline playerGuidelineStart = rootView.findViewById(id);
      if (playerGuidelineStart == null) {
        break missingId;
      }

      id = R.id.playerMsg;
      TextView playerMsg = rootView.findViewById(id);
      if (playerMsg == null) {
        break missingId;
      }

      id = R.id.playerMsgGuideline;
      Guideline playerMsgGuideline = rootView.findViewById(id);
      if (playerMsgGuideline == null) {
        break missingId;
      }

      id = R.id.playerToolbar;
      Toolbar playerToolbar = rootView.findViewById(id);
      if (playerToolbar == null) {
        break missingId;
      }

      id = R.id.playerToolbarHolder;
      FadingEdgeLayout playerToolbarHolder = rootView.findViewById(id);
      if (playerToolbarHolder == null) {
        break missingId;
      }

      id = R.id.playersHolder;
      ConstraintLayout playersHolder = rootView.findViewById(id);
      if (playersHolder == null) {
        break missingId;
      }

      // The ids tab_layout and view_pager (below) are underscored, while their fields are
      // camelCase.
      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.videoDescription;
      TextView videoDescription = rootView.findViewById(id);
      if (videoDescription == null) {
        break missingId;
      }

      id = R.id.videoStatScrollBar;
      ScrollView videoStatScrollBar = rootView.findViewById(id);
      if (videoStatScrollBar == null) {
        break missingId;
      }

      id = R.id.videoStatistics;
      LinearLayout videoStatistics = rootView.findViewById(id);
      if (videoStatistics == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with ClassCastException instead of the missing-id message.
      return new MobileActivityPlayVideoBinding((ConstraintLayout) rootView, castPlayViewGl,
          coverImage, descriptionTitle, dialogHolder, exitMoreDetails, mobilePlayerView,
          moreDescription, moreDescriptionTxt, otherVideosPort, pListIcon, pListText, pMyListHolder,
          playerDetails, playerGuidelineEnd, playerGuidelineStart, playerMsg, playerMsgGuideline,
          playerToolbar, playerToolbarHolder, playersHolder, tabLayout, toolbarTitle, videoDescription,
          videoStatScrollBar, videoStatistics, videoTitle, viewPager);
    }
    // Reached only by a break. getResourceName turns the integer id into a name of the form
    // package:id/entry; for example, a missing coverImage gives a message ending in
    // :id/coverImage.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly bound object; the
    // exception passes out through inflate as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the mobile_player_page layout in one object, so callers reach each view
 * through a typed field instead of repeated lookups. Both inflate methods build the view tree from
 * R.layout.mobile_player_page and hand its root to bind. bind looks up every required id under
 * that root and passes the results to the private constructor. Since the constructor is reached
 * only from bind, after each lookup has been checked, an instance never holds a null view. A
 * missing id ends in an exception instead of a partly filled object. The root LinearLayout is
 * reachable both through getRoot and through the playerLayout field.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.alnerix.justcatstv.R;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.google.android.material.tabs.TabLayout;

public final class MobilePlayerPageBinding implements ViewBinding {
  /**
   * Root of the tree this binding covers; kept private and handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTitle;

  @NonNull
  public final ProgressBar detailsPgBar;

  @NonNull
  public final LinearLayout dialogHolder;

  @NonNull
  public final ImageButton exitMoreDetails;

  /**
   * Filled from the id mobile_player_view, whose spelling differs from the field name, so search
   * the layout for that id when renaming either side.
   */
  @NonNull
  public final PlayerView mobilePlayerView;

  @NonNull
  public final ConstraintLayout moreDescription;

  @NonNull
  public final TextView moreDescriptionTxt;

  @NonNull
  public final Guideline playerGuidelineEnd;

  @NonNull
  public final Guideline playerGuidelineStart;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for a child, so
   * anything done to this field also affects the view getRoot returns.
   */
  @NonNull
  public final LinearLayout playerLayout;

  @NonNull
  public final Toolbar playerToolbar;

  @NonNull
  public final FadingEdgeLayout playerToolbarHolder;

  @NonNull
  public final TextView playerVideoTitle;

  /**
   * Filled from the id tab_layout; it sits next to viewPager, which comes from the id view_pager,
   * and the two names follow the same underscore spelling in the layout.
   */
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
  public final ConstraintLayout viewBody;

  @NonNull
  public final ConstraintLayout viewHeader;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private so only bind can create an instance, after every lookup has succeeded; the arguments
   * are stored as given with no further checks.
   */
  private MobilePlayerPageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionTitle, @NonNull ProgressBar detailsPgBar,
      @NonNull LinearLayout dialogHolder, @NonNull ImageButton exitMoreDetails,
      @NonNull PlayerView mobilePlayerView, @NonNull ConstraintLayout moreDescription,
      @NonNull TextView moreDescriptionTxt, @NonNull Guideline playerGuidelineEnd,
      @NonNull Guideline playerGuidelineStart, @NonNull LinearLayout playerLayout,
      @NonNull Toolbar playerToolbar, @NonNull FadingEdgeLayout playerToolbarHolder,
      @NonNull TextView playerVideoTitle, @NonNull TabLayout tabLayout,
      @NonNull TextView toolbarTitle, @NonNull TextView videoDescription,
      @NonNull ScrollView videoStatScrollBar, @NonNull LinearLayout videoStatistics,
      @NonNull ConstraintLayout viewBody, @NonNull ConstraintLayout viewHeader,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.descriptionTitle = descriptionTitle;
    this.detailsPgBar = detailsPgBar;
    this.dialogHolder = dialogHolder;
    this.exitMoreDetails = exitMoreDetails;
    this.mobilePlayerView = mobilePlayerView;
    this.moreDescription = moreDescription;
    this.moreDescriptionTxt = moreDescriptionTxt;
    this.playerGuidelineEnd = playerGuidelineEnd;
    this.playerGuidelineStart = playerGuidelineStart;
    this.playerLayout = playerLayout;
    this.playerToolbar = playerToolbar;
    this.playerToolbarHolder = playerToolbarHolder;
    this.playerVideoTitle = playerVideoTitle;
    this.tabLayout = tabLayout;
    this.toolbarTitle = toolbarTitle;
    this.videoDescription = videoDescription;
    this.videoStatScrollBar = videoStatScrollBar;
    this.videoStatistics = videoStatistics;
    this.viewBody = viewBody;
    this.viewHeader = viewHeader;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params
   * until the view is added to some container.
   */
  @NonNull
  public static MobilePlayerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true, so the parent only supplies
   * layout params; the view is then added by hand before binding. Passing attachToParent true
   * needs a non-null parent, because parent.addView is called directly on it.
   */
  @NonNull
  public static MobilePlayerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_player_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required child in a fixed order, and the first null stops the search. When several
   * ids are missing, only the first one in this order appears in the message. If the root is not a
   * LinearLayout, the playerLayout cast throws ClassCastException, unless an id checked before it
   * is already missing.
   */
  @NonNull
  public static MobilePlayerPageBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // id always holds the last id tried, so after a break it names the view that was not found and
    // is read again below the block.
    missingId: {
      id = R.id.descriptionTitle;
      TextView descriptionTitle = rootView.findViewById(id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.detailsPgBar;
      ProgressBar detailsPgBar = rootView.findViewById(id);
      if (detailsPgBar == null) {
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

      // The root itself fills this field, so no id is looked up here and id keeps the value from
      // the previous lookup.
      LinearLayout playerLayout = (LinearLayout) rootView;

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

      id = R.id.playerVideoTitle;
      TextView playerVideoTitle = rootView.findViewById(id);
      if (playerVideoTitle == null) {
        break missingId;
      }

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

      id = R.id.viewBody;
      ConstraintLayout viewBody = rootView.findViewById(id);
      if (viewBody == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      ConstraintLayout viewHeader = rootView.findViewById(id);
      if (viewHeader == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new MobilePlayerPageBinding((LinearLayout) rootView, descriptionTitle, detailsPgBar,
          dialogHolder, exitMoreDetails, mobilePlayerView, moreDescription, moreDescriptionTxt,
          playerGuidelineEnd, playerGuidelineStart, playerLayout, playerToolbar,
          playerToolbarHolder, playerVideoTitle, tabLayout, toolbarTitle, videoDescription,
          videoStatScrollBar, videoStatistics, viewBody, viewHeader, viewPager);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // it throws Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to survive a layout mismatch must catch NullPointerException; no partially
    // built binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

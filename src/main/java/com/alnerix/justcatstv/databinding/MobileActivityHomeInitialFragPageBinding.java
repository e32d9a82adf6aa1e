/*
 * Binds the home page layout, with a ConstraintLayout root, into one object. Its fields cover two
 * RecyclerViews, three Guidelines, a NestedScrollView, a FadingEdgeLayout, text, image and button
 * views, and a nested SharedPageBgBinding. The inflate overloads inflate
 * mobile_activity_home_initial_frag_page and pass the root to bind. bind runs eighteen lookups in
 * a fixed order and builds the object only after every one succeeds. Otherwise it throws a
 * NullPointerException naming the first ID it failed to find.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;

public final class MobileActivityHomeInitialFragPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoryListRecyclerView;

  /**
   * Guidelines are found like any other view, so a layout that drops one makes bind fail just as a
   * missing visible view would.
   */
  @NonNull
  public final Guideline defaultDetailedViewGl;

  @NonNull
  public final ImageView detailedBackground;

  @NonNull
  public final ImageButton detailedPlayBtn;

  @NonNull
  public final LinearLayout detailsHolder;

  @NonNull
  public final LinearLayout dialogHolder;

  @NonNull
  public final ImageView mobiHomeBg;

  @NonNull
  public final LinearLayout mobiHomePageVideoStatistics;

  @NonNull
  public final TextView mobileDVVideoTitle;

  @NonNull
  public final TextView mobileDVideoDescription;

  @NonNull
  public final FadingEdgeLayout mobileDetailedBackgroundHolder;

  @NonNull
  public final ConstraintLayout mobileDetailedBackgroundLayout;

  /**
   * Holds the binding that SharedPageBgBinding.bind built from the view with ID pg_bg, not that
   * view.
   */
  @NonNull
  public final SharedPageBgBinding pgBg;

  @NonNull
  public final Guideline playBtnGlPortrait;

  @NonNull
  public final ConstraintLayout rootConstraintLy;

  /**
   * Found by ID under the root; getRoot returns the ConstraintLayout in rootView instead.
   */
  @NonNull
  public final NestedScrollView rootLayout;

  @NonNull
  public final RecyclerView videoListRecyclerView;

  @NonNull
  public final Guideline videoRVGl;

  private MobileActivityHomeInitialFragPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoryListRecyclerView, @NonNull Guideline defaultDetailedViewGl,
      @NonNull ImageView detailedBackground, @NonNull ImageButton detailedPlayBtn,
      @NonNull LinearLayout detailsHolder, @NonNull LinearLayout dialogHolder,
      @NonNull ImageView mobiHomeBg, @NonNull LinearLayout mobiHomePageVideoStatistics,
      @NonNull TextView mobileDVVideoTitle, @NonNull TextView mobileDVideoDescription,
      @NonNull FadingEdgeLayout mobileDetailedBackgroundHolder,
      @NonNull ConstraintLayout mobileDetailedBackgroundLayout, @NonNull SharedPageBgBinding pgBg,
      @NonNull Guideline playBtnGlPortrait, @NonNull ConstraintLayout rootConstraintLy,
      @NonNull NestedScrollView rootLayout, @NonNull RecyclerView videoListRecyclerView,
      @NonNull Guideline videoRVGl) {
    this.rootView = rootView;
    this.categoryListRecyclerView = categoryListRecyclerView;
    this.defaultDetailedViewGl = defaultDetailedViewGl;
    this.detailedBackground = detailedBackground;
    this.detailedPlayBtn = detailedPlayBtn;
    this.detailsHolder = detailsHolder;
    this.dialogHolder = dialogHolder;
    this.mobiHomeBg = mobiHomeBg;
    this.mobiHomePageVideoStatistics = mobiHomePageVideoStatistics;
    this.mobileDVVideoTitle = mobileDVVideoTitle;
    this.mobileDVideoDescription = mobileDVideoDescription;
    this.mobileDetailedBackgroundHolder = mobileDetailedBackgroundHolder;
    this.mobileDetailedBackgroundLayout = mobileDetailedBackgroundLayout;
    this.pgBg = pgBg;
    this.playBtnGlPortrait = playBtnGlPortrait;
    this.rootConstraintLy = rootConstraintLy;
    this.rootLayout = rootLayout;
    this.videoListRecyclerView = videoListRecyclerView;
    this.videoRVGl = videoRVGl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileActivityHomeInitialFragPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileActivityHomeInitialFragPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToParent true with a null parent throws a
    // NullPointerException at the addView call below.
    View root = inflater.inflate(R.layout.mobile_activity_home_initial_frag_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileActivityHomeInitialFragPageBinding bind(@NonNull View rootView) {
    // Any missing view jumps out of the block and reports its ID.
    int id;
    // Each assignment from findViewById is implicitly cast to the declared type. A view whose
    // layout element has another type therefore throws ClassCastException at that step, not the
    // missing-view error.
    missingId: {
      id = R.id.categoryListRecyclerView;
      RecyclerView categoryListRecyclerView = rootView.findViewById(id);
      if (categoryListRecyclerView == null) {
        break missingId;
      }

      id = R.id.defaultDetailedViewGl;
      Guideline defaultDetailedViewGl = rootView.findViewById(id);
      if (defaultDetailedViewGl == null) {
        break missingId;
      }

      id = R.id.detailedBackground;
      ImageView detailedBackground = rootView.findViewById(id);
      if (detailedBackground == null) {
        break missingId;
      }

      id = R.id.detailedPlayBtn;
      ImageButton detailedPlayBtn = rootView.findViewById(id);
      if (detailedPlayBtn == null) {
        break missingId;
      }

      id = R.id.detailsHolder;
      LinearLayout detailsHolder = rootView.findViewById(id);
      if (detailsHolder == null) {
        break missingId;
      }

      id = R.id.dialogHolder;
      LinearLayout dialogHolder = rootView.findViewById(id);
      if (dialogHolder == null) {
        break missingId;
      }

      id = R.id.mobiHomeBg;
      ImageView mobiHomeBg = rootView.findViewById(id);
      if (mobiHomeBg == null) {
        break missingId;
      }

      id = R.id.mobiHomePageVideoStatistics;
      LinearLayout mobiHomePageVideoStatistics = rootView.findViewById(id);
      if (mobiHomePageVideoStatistics == null) {
        break missingId;
      }

      id = R.id.mobileDVVideoTitle;
      TextView mobileDVVideoTitle = rootView.findViewById(id);
      if (mobileDVVideoTitle == null) {
        break missingId;
      }

      id = R.id.mobileDVideoDescription;
      TextView mobileDVideoDescription = rootView.findViewById(id);
      if (mobileDVideoDescription == null) {
        break missingId;
      }

      id = R.id.mobileDetailedBackgroundHolder;
      // The declared FadingEdgeLayout type must match the element in the layout for this
      // assignment to succeed.
      FadingEdgeLayout mobileDetailedBackgroundHolder = rootView.findViewById(id);
      if (mobileDetailedBackgroundHolder == null) {
        break missingId;
      }

      id = R.id.mobileDetailedBackgroundLayout;
      ConstraintLayout mobileDetailedBackgroundLayout = rootView.findViewById(id);
      if (mobileDetailedBackgroundLayout == null) {
        break missingId;
      }

      // The layout ID is pg_bg while the field is pgBg. The found view goes to
      // SharedPageBgBinding.bind below.
      id = R.id.pg_bg;
      View pgBg = rootView.findViewById(id);
      if (pgBg == null) {
        break missingId;
      }
      // Built as soon as pg_bg is found, so the nested bind runs before the five later lookups.
      SharedPageBgBinding binding_pgBg = SharedPageBgBinding.bind(pgBg);

      id = R.id.playBtnGlPortrait;
      Guideline playBtnGlPortrait = rootView.findViewById(id);
      if (playBtnGlPortrait == null) {
        break missingId;
      }

      id = R.id.rootConstraintLy;
      ConstraintLayout rootConstraintLy = rootView.findViewById(id);
      if (rootConstraintLy == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      NestedScrollView rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.videoListRecyclerView;
      RecyclerView videoListRecyclerView = rootView.findViewById(id);
      if (videoListRecyclerView == null) {
        break missingId;
      }

      id = R.id.videoRVGl;
      Guideline videoRVGl = rootView.findViewById(id);
      if (videoRVGl == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root that is not a ConstraintLayout fails
      // here, after all eighteen lookups succeeded.
      return new MobileActivityHomeInitialFragPageBinding((ConstraintLayout) rootView,
          categoryListRecyclerView, defaultDetailedViewGl, detailedBackground, detailedPlayBtn,
          detailsHolder, dialogHolder, mobiHomeBg, mobiHomePageVideoStatistics, mobileDVVideoTitle,
          mobileDVideoDescription, mobileDetailedBackgroundHolder, mobileDetailedBackgroundLayout,
          binding_pgBg, playBtnGlPortrait, rootConstraintLy, rootLayout, videoListRecyclerView,
          videoRVGl);
    }
    // Example: if only videoRVGl is absent, the seventeen earlier lookups and the nested pg_bg
    // bind have already run. id still equals R.id.videoRVGl, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

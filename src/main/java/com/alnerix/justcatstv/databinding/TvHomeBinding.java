/*
 * Binds the tv_home layout's views into typed final fields, so callers reach its logo, detail
 * area, video containers, guidelines and text views without ID lookups. inflate creates the tree
 * and hands its root to bind. bind looks up each required view, fails fast with the ID's name if
 * one is absent, and otherwise returns a holder whose getRoot is the inflated top view. Each call
 * creates a new, independent holder over the tree it was given.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;

/**
 * The fields are final and assigned once by the private constructor. A binding keeps pointing at
 * the views found when bind ran.
 */
public final class TvHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogoV4;

  @NonNull
  public final LinearLayout detailedBackgroundHolder;

  @NonNull
  public final ConstraintLayout detailedDescription;

  @NonNull
  public final ImageView detailedThumbnail;

  /**
   * FadingEdgeLayout comes from the bosphere fadingedgelayout library. Its ID is
   * fading_edge_layout, and the field uses the camelCase form.
   */
  @NonNull
  public final FadingEdgeLayout fadingEdgeLayout;

  @NonNull
  public final FrameLayout homeVideos;

  @NonNull
  public final LinearLayout homeVideosHolder;

  /**
   * Each Guideline is an invisible ConstraintLayout anchor. bind still requires all of them, so
   * removing one from the XML breaks binding even if no code uses the field.
   */
  @NonNull
  public final Guideline menuGuideline;

  @NonNull
  public final Guideline pageGuideline;

  @NonNull
  public final Guideline textGl;

  @NonNull
  public final Guideline thumbnailGl;

  @NonNull
  public final LinearLayout titleViews;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final TextView videoTitle;

  /**
   * Private, so only bind creates instances, and it does so after every lookup has succeeded.
   */
  private TvHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appLogoV4,
      @NonNull LinearLayout detailedBackgroundHolder,
      @NonNull ConstraintLayout detailedDescription, @NonNull ImageView detailedThumbnail,
      @NonNull FadingEdgeLayout fadingEdgeLayout, @NonNull FrameLayout homeVideos,
      @NonNull LinearLayout homeVideosHolder, @NonNull Guideline menuGuideline,
      @NonNull Guideline pageGuideline, @NonNull Guideline textGl, @NonNull Guideline thumbnailGl,
      @NonNull LinearLayout titleViews, @NonNull TextView videoDescription,
      @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.appLogoV4 = appLogoV4;
    this.detailedBackgroundHolder = detailedBackgroundHolder;
    this.detailedDescription = detailedDescription;
    this.detailedThumbnail = detailedThumbnail;
    this.fadingEdgeLayout = fadingEdgeLayout;
    this.homeVideos = homeVideos;
    this.homeVideosHolder = homeVideosHolder;
    this.menuGuideline = menuGuideline;
    this.pageGuideline = pageGuideline;
    this.textGl = textGl;
    this.thumbnailGl = thumbnailGl;
    this.titleViews = titleViews;
    this.videoDescription = videoDescription;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to resolve
    // against until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself, which bind casts to
    // ConstraintLayout. Attaching is done separately below.
    View root = inflater.inflate(R.layout.tv_home, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the first missing ID wins. Example: if both textGl and
    // titleViews are absent, the message names textGl, because it is checked first.
    missingId: {
      id = R.id.appLogoV4;
      // A view with the right ID but a different class causes ClassCastException here, not the
      // missing-ID message.
      ImageView appLogoV4 = (ImageView) rootView.findViewById(id);
      if (appLogoV4 == null) {
        break missingId;
      }

      id = R.id.detailedBackgroundHolder;
      LinearLayout detailedBackgroundHolder = (LinearLayout) rootView.findViewById(id);
      if (detailedBackgroundHolder == null) {
        break missingId;
      }

      id = R.id.detailedDescription;
      ConstraintLayout detailedDescription = (ConstraintLayout) rootView.findViewById(id);
      if (detailedDescription == null) {
        break missingId;
      }

      id = R.id.detailedThumbnail;
      ImageView detailedThumbnail = (ImageView) rootView.findViewById(id);
      if (detailedThumbnail == null) {
        break missingId;
      }

      id = R.id.fading_edge_layout;
      FadingEdgeLayout fadingEdgeLayout = (FadingEdgeLayout) rootView.findViewById(id);
      if (fadingEdgeLayout == null) {
        break missingId;
      }

      id = R.id.homeVideos;
      FrameLayout homeVideos = (FrameLayout) rootView.findViewById(id);
      if (homeVideos == null) {
        break missingId;
      }

      id = R.id.homeVideosHolder;
      LinearLayout homeVideosHolder = (LinearLayout) rootView.findViewById(id);
      if (homeVideosHolder == null) {
        break missingId;
      }

      id = R.id.menuGuideline;
      Guideline menuGuideline = (Guideline) rootView.findViewById(id);
      if (menuGuideline == null) {
        break missingId;
      }

      id = R.id.pageGuideline;
      Guideline pageGuideline = (Guideline) rootView.findViewById(id);
      if (pageGuideline == null) {
        break missingId;
      }

      id = R.id.textGl;
      Guideline textGl = (Guideline) rootView.findViewById(id);
      if (textGl == null) {
        break missingId;
      }

      id = R.id.thumbnailGl;
      Guideline thumbnailGl = (Guideline) rootView.findViewById(id);
      if (thumbnailGl == null) {
        break missingId;
      }

      id = R.id.titleViews;
      LinearLayout titleViews = (LinearLayout) rootView.findViewById(id);
      if (titleViews == null) {
        break missingId;
      }

      // The XML IDs are video_description and video_title. The fields carry their camelCase forms.
      id = R.id.video_description;
      TextView videoDescription = (TextView) rootView.findViewById(id);
      if (videoDescription == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = (TextView) rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      // Unlike some other bindings, the root is cast only here, after every lookup has succeeded.
      // A root that is not a ConstraintLayout therefore fails at this point with
      // ClassCastException.
      return new TvHomeBinding((ConstraintLayout) rootView, appLogoV4, detailedBackgroundHolder,
          detailedDescription, detailedThumbnail, fadingEdgeLayout, homeVideos, homeVideosHolder,
          menuGuideline, pageGuideline, textGl, thumbnailGl, titleViews, videoDescription,
          videoTitle);
    }
    // Reached only through a break. The message names the first required view that findViewById
    // could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

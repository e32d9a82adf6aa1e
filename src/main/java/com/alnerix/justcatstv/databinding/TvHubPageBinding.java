/*
 * Binds the tv_hub_page layout, whose root ConstraintLayout holds a background image, a video
 * container, two guidelines and an included title layout. bind resolves these views and nests a
 * TvMenuPageTitleBinding for the included part, so callers reach the title's own views through the
 * title field. A missing view at this level stops binding with an exception naming its ID.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class TvHubPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, shared with getRoot, not looked up by ID.
   */
  @NonNull
  public final ConstraintLayout catContainer;

  @NonNull
  public final ImageView catPageBg;

  @NonNull
  public final FrameLayout hubVideos;

  @NonNull
  public final Guideline startPointLayout;

  /**
   * A whole nested binding rather than a view. The title's views are its fields, and its top view
   * is title.getRoot().
   */
  @NonNull
  public final TvMenuPageTitleBinding title;

  @NonNull
  public final Guideline videoOffset;

  private TvHubPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout catContainer, @NonNull ImageView catPageBg,
      @NonNull FrameLayout hubVideos, @NonNull Guideline startPointLayout,
      @NonNull TvMenuPageTitleBinding title, @NonNull Guideline videoOffset) {
    this.rootView = rootView;
    this.catContainer = catContainer;
    this.catPageBg = catPageBg;
    this.hubVideos = hubVideos;
    this.startPointLayout = startPointLayout;
    this.title = title;
    this.videoOffset = videoOffset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvHubPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvHubPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_hub_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvHubPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails at once with
      // ClassCastException.
      ConstraintLayout catContainer = (ConstraintLayout) rootView;

      id = R.id.catPageBg;
      ImageView catPageBg = (ImageView) rootView.findViewById(id);
      if (catPageBg == null) {
        break missingId;
      }

      id = R.id.hubVideos;
      FrameLayout hubVideos = (FrameLayout) rootView.findViewById(id);
      if (hubVideos == null) {
        break missingId;
      }

      id = R.id.startPointLayout;
      Guideline startPointLayout = (Guideline) rootView.findViewById(id);
      if (startPointLayout == null) {
        break missingId;
      }

      id = R.id.title;
      // Looked up as a plain View, because checking its type and its children is left to
      // TvMenuPageTitleBinding.bind.
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // The nested bind runs before videoOffset is checked. Any failure inside it surfaces from
      // this call first, even if videoOffset is also missing.
      TvMenuPageTitleBinding binding_title = TvMenuPageTitleBinding.bind(title);

      id = R.id.videoOffset;
      Guideline videoOffset = (Guideline) rootView.findViewById(id);
      if (videoOffset == null) {
        break missingId;
      }

      return new TvHubPageBinding((ConstraintLayout) rootView, catContainer, catPageBg, hubVideos,
          startPointLayout, binding_title, videoOffset);
    }
    // Reached only through a break from a lookup in this method. The message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

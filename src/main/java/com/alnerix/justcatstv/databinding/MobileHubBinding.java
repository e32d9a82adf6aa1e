/*
 * Wraps the mobile_hub layout, a ConstraintLayout that holds a thumbnail ImageView and a title
 * TextView. inflate turns the layout into views and hands them to bind. bind looks up both
 * children by id and only then builds the holder, so its fields are never null.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class MobileHubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView hubThumbnail;

  @NonNull
  public final TextView hubTitle;

  private MobileHubBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView hubThumbnail,
      @NonNull TextView hubTitle) {
    this.rootView = rootView;
    this.hubThumbnail = hubThumbnail;
    this.hubTitle = hubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileHubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that root is the inflated view, not parent, when it
    // reaches bind.
    View root = inflater.inflate(R.layout.mobile_hub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileHubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // hubThumbnail is checked before hubTitle, so if both are missing only hubThumbnail is named
      // in the exception.
      id = R.id.hubThumbnail;
      ImageView hubThumbnail = rootView.findViewById(id);
      if (hubThumbnail == null) {
        break missingId;
      }

      id = R.id.hubTitle;
      TextView hubTitle = rootView.findViewById(id);
      if (hubTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another top view type throws
      // ClassCastException here.
      return new MobileHubBinding((ConstraintLayout) rootView, hubThumbnail, hubTitle);
    }
    // The id is converted to its resource name, such as package:id/hubTitle, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

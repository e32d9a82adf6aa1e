/*
 * Wraps the mobi_all_category_item layout, a ConstraintLayout row with an arrow button, a shaped
 * thumbnail and a title. inflate builds the tree, adds it to the parent only on request, and calls
 * bind. bind checks arrow, categoryThumbnail and categoryTitle in that order and throws a
 * NullPointerException that names the first missing id. On success it returns the holder, with the
 * root also exposed as rows.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class MobiAllCategoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton arrow;

  @NonNull
  public final ShapeableImageView categoryThumbnail;

  @NonNull
  public final TextView categoryTitle;

  /**
   * Same object as the root, set from the cast in bind.
   */
  @NonNull
  public final ConstraintLayout rows;

  private MobiAllCategoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton arrow, @NonNull ShapeableImageView categoryThumbnail,
      @NonNull TextView categoryTitle, @NonNull ConstraintLayout rows) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.categoryThumbnail = categoryThumbnail;
    this.categoryTitle = categoryTitle;
    this.rows = rows;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobiAllCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobiAllCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching happens on the next
    // lines.
    View root = inflater.inflate(R.layout.mobi_all_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobiAllCategoryItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageButton arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.categoryThumbnail;
      // ShapeableImageView comes from the Material library; a view with this id of another type
      // throws ClassCastException.
      ShapeableImageView categoryThumbnail = rootView.findViewById(id);
      if (categoryThumbnail == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      TextView categoryTitle = rootView.findViewById(id);
      if (categoryTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast is reached only after all three children
      // were found.
      ConstraintLayout rows = (ConstraintLayout) rootView;

      return new MobiAllCategoryItemBinding((ConstraintLayout) rootView, arrow, categoryThumbnail,
          categoryTitle, rows);
    }
    // With arrow present but categoryThumbnail absent, id holds R.id.categoryThumbnail and that
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

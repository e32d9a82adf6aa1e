/*
 * Wraps the mobi_category_story layout, a ConstraintLayout with a shaped thumbnail, a title and an
 * optional more-categories image. bind requires categoryThumbnail and categoryTitle and throws a
 * NullPointerException naming the first missing one, but accepts a null moreCategories. The root
 * is exposed both through getRoot and as rows.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class MobiCategoryStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView categoryThumbnail;

  @NonNull
  public final TextView categoryTitle;

  /**
   * Null when the inflated layout lacks this id, so callers must check it before use.
   */
  @Nullable
  public final ShapeableImageView moreCategories;

  @NonNull
  public final ConstraintLayout rows;

  private MobiCategoryStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView categoryThumbnail, @NonNull TextView categoryTitle,
      @Nullable ShapeableImageView moreCategories, @NonNull ConstraintLayout rows) {
    this.rootView = rootView;
    this.categoryThumbnail = categoryThumbnail;
    this.categoryTitle = categoryTitle;
    this.moreCategories = moreCategories;
    this.rows = rows;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobiCategoryStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobiCategoryStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.mobi_category_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobiCategoryStoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      // The thumbnail is checked first, so if both required views are missing the message names
      // categoryThumbnail.
      id = R.id.categoryThumbnail;
      ShapeableImageView categoryThumbnail = rootView.findViewById(id);
      if (categoryThumbnail == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      TextView categoryTitle = rootView.findViewById(id);
      if (categoryTitle == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      ShapeableImageView moreCategories = rootView.findViewById(R.id.moreCategories);

      // Same object as the root; throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rows = (ConstraintLayout) rootView;

      return new MobiCategoryStoryBinding((ConstraintLayout) rootView, categoryThumbnail,
          categoryTitle, moreCategories, rows);
    }
    // Never reached for moreCategories, since its lookup neither sets id nor breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

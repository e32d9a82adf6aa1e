/*
 * Wraps the views of the tv_hub_card layout, whose root is a CardView, in typed fields for code
 * that inflates or binds one such card. inflate produces the tree, and bind resolves its shadow
 * image, card image, selector and title views. If any of them is absent, bind throws with the
 * missing ID's name.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class TvHubCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bgShadow;

  @NonNull
  public final ImageView cardImage;

  /**
   * The root view itself, not looked up by ID. It is the same object getRoot returns.
   */
  @NonNull
  public final CardView cardview;

  @NonNull
  public final ConstraintLayout hubCardSelector;

  @NonNull
  public final TextView titleText;

  private TvHubCardBinding(@NonNull CardView rootView, @NonNull ImageView bgShadow,
      @NonNull ImageView cardImage, @NonNull CardView cardview,
      @NonNull ConstraintLayout hubCardSelector, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bgShadow = bgShadow;
    this.cardImage = cardImage;
    this.cardview = cardview;
    this.hubCardSelector = hubCardSelector;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TvHubCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvHubCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the card layout parameters from the
    // parent's type. Whether to add the card is left to the caller.
    View root = inflater.inflate(R.layout.tv_hub_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvHubCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves the failing ID ready for
    // the message after the block.
    missingId: {
      id = R.id.bgShadow;
      ImageView bgShadow = (ImageView) rootView.findViewById(id);
      if (bgShadow == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = (ImageView) rootView.findViewById(id);
      if (cardImage == null) {
        break missingId;
      }

      // A root that is not a CardView fails here with ClassCastException, after the bgShadow and
      // card_image lookups have already run.
      CardView cardview = (CardView) rootView;

      id = R.id.hubCardSelector;
      ConstraintLayout hubCardSelector = (ConstraintLayout) rootView.findViewById(id);
      if (hubCardSelector == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is passed both as rootView and as cardview.
      return new TvHubCardBinding((CardView) rootView, bgShadow, cardImage, cardview, hubCardSelector,
          titleText);
    }
    // For a missing title_text, the message carries a resource name of the form
    // package:id/title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

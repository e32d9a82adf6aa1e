/*
 * Holds the views of the mobile_video_card_single layout, whose root is a CardView, as typed
 * fields. inflate builds the tree and passes its root to bind, and bind then finds each required
 * child. For cardview it reuses the root itself, and the thumbnailImg subtree goes to
 * SharedThumbnailImageViewBinding.bind, so its views are reached through a nested binding. Any id
 * not found ends bind with an exception that names that id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class MobileVideoCardSingleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cardImage2;

  /**
   * Same object as rootView; bind casts the root rather than searching for a child, so there is no
   * separate cardview id to keep in sync.
   */
  @NonNull
  public final CardView cardview;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ConstraintLayout linearLayout0;

  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final ImageView parentalControl;

  @NonNull
  public final TextView playStatus;

  @NonNull
  public final Guideline thumbnailGl;

  /**
   * Nested binding over the view found by R.id.thumbnailImg, not the view itself; reach its inner
   * views through this object's fields and its root through getRoot.
   */
  @NonNull
  public final SharedThumbnailImageViewBinding thumbnailImg;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView videoDescription;

  private MobileVideoCardSingleBinding(@NonNull CardView rootView, @NonNull ImageView cardImage2,
      @NonNull CardView cardview, @NonNull TextView duration, @NonNull ConstraintLayout linearLayout0,
      @NonNull ConstraintLayout linearLayout3, @NonNull ImageView parentalControl,
      @NonNull TextView playStatus, @NonNull Guideline thumbnailGl,
      @NonNull SharedThumbnailImageViewBinding thumbnailImg, @NonNull TextView titleText,
      @NonNull TextView videoDescription) {
    this.rootView = rootView;
    this.cardImage2 = cardImage2;
    this.cardview = cardview;
    this.duration = duration;
    this.linearLayout0 = linearLayout0;
    this.linearLayout3 = linearLayout3;
    this.parentalControl = parentalControl;
    this.playStatus = playStatus;
    this.thumbnailGl = thumbnailGl;
    this.thumbnailImg = thumbnailImg;
    this.titleText = titleText;
    this.videoDescription = videoDescription;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileVideoCardSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent only for layout params and adds the view itself when attachToParent is true,
   * which then requires a non-null parent.
   */
  @NonNull
  public static MobileVideoCardSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_video_card_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileVideoCardSingleBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Field and id spellings differ here, card_image2 versus cardImage2, and later title_text
      // versus titleText; rename in the layout and here together.
      id = R.id.card_image2;
      ImageView cardImage2 = rootView.findViewById(id);
      if (cardImage2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView, and only card_image2 has been
      // checked at that point.
      CardView cardview = (CardView) rootView;

      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.linearLayout0;
      ConstraintLayout linearLayout0 = rootView.findViewById(id);
      if (linearLayout0 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      ConstraintLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.parentalControl;
      ImageView parentalControl = rootView.findViewById(id);
      if (parentalControl == null) {
        break missingId;
      }

      id = R.id.playStatus;
      TextView playStatus = rootView.findViewById(id);
      if (playStatus == null) {
        break missingId;
      }

      id = R.id.thumbnailGl;
      Guideline thumbnailGl = rootView.findViewById(id);
      if (thumbnailGl == null) {
        break missingId;
      }

      id = R.id.thumbnailImg;
      // Found as a plain View; its children are read by the nested binding on the next line rather
      // than by this class.
      View thumbnailImg = rootView.findViewById(id);
      if (thumbnailImg == null) {
        break missingId;
      }
      // Runs before title_text and videoDescription are checked, so anything the nested bind
      // throws is raised before those ids are looked at.
      SharedThumbnailImageViewBinding binding_thumbnailImg = SharedThumbnailImageViewBinding.bind(thumbnailImg);

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.videoDescription;
      TextView videoDescription = rootView.findViewById(id);
      if (videoDescription == null) {
        break missingId;
      }

      return new MobileVideoCardSingleBinding((CardView) rootView, cardImage2, cardview, duration,
          linearLayout0, linearLayout3, parentalControl, playStatus, thumbnailGl,
          binding_thumbnailImg, titleText, videoDescription);
    }
    // Reports only the first id that failed, in the order the lookups run above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

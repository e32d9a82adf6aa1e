/*
 * Turns the epg_list card layout into a holder of typed view references for one list entry.
 * inflate builds the view tree without attaching it, adds it to the parent only on request, then
 * calls bind. bind looks up each required child in a fixed order and binds the thumbnail child
 * through SharedThumbnailImageViewBinding. It throws a NullPointerException naming the first id it
 * cannot find. The root card is exposed twice, through getRoot and as cardview.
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

public final class EpgListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cardImage2;

  /**
   * Same instance as the root, taken from the cast in bind rather than from a lookup.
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

  /**
   * A Guideline is a View subclass, so bind finds it by id like the visible children.
   */
  @NonNull
  public final Guideline thumbnailGl;

  /**
   * Holds a nested binding rather than a view; its own required children are checked when bind
   * creates it.
   */
  @NonNull
  public final SharedThumbnailImageViewBinding thumbnailImg;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView videoDescription;

  private EpgListBinding(@NonNull CardView rootView, @NonNull ImageView cardImage2,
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
  public static EpgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpgListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used here only for layout parameters; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.epg_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpgListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several views are absent: the earliest
      // one in this sequence wins.
      id = R.id.card_image2;
      ImageView cardImage2 = rootView.findViewById(id);
      if (cardImage2 == null) {
        break missingId;
      }

      // The root must be a CardView, else this cast throws ClassCastException instead of a message
      // naming an id.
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
      View thumbnailImg = rootView.findViewById(id);
      if (thumbnailImg == null) {
        break missingId;
      }
      // A failure inside this nested bind throws from there, so title_text and videoDescription
      // are never reached.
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

      return new EpgListBinding((CardView) rootView, cardImage2, cardview, duration,
          linearLayout0, linearLayout3, parentalControl, playStatus, thumbnailGl,
          binding_thumbnailImg, titleText, videoDescription);
    }
    // If only videoDescription is missing, every earlier check passes and id ends as
    // R.id.videoDescription. Its resource name is then appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the mobile_video_details layout, rooted at a
 * ConstraintLayout. Callers get an instance from inflate, which builds the tree and then binds it,
 * or from bind on a tree they already hold. bind fetches each child by id in a fixed order, and
 * for videoDetailsDialogBg it uses the root itself. It then calls the private constructor only
 * once all lookups have succeeded. The fields are final and set once, so the object simply mirrors
 * the tree it was built from and reflects later changes made to those views.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class MobileVideoDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final TextView dialogVideoTitle;

  @NonNull
  public final ConstraintLayout innerBg;

  @NonNull
  public final ImageView listIcon;

  @NonNull
  public final TextView listText;

  @NonNull
  public final LinearLayout myListHolder;

  @NonNull
  public final LinearLayout thumbHolder;

  @NonNull
  public final ConstraintLayout thumbnailHolder;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView videoDesc;

  /**
   * The scroll container found by R.id.videoDescSrlView; videoDesc is looked up separately and is
   * not reached through this field.
   */
  @NonNull
  public final ScrollView videoDescSrlView;

  /**
   * A separate view found by its own id below the root, unlike videoDetailsDialogBg, which is the
   * root.
   */
  @NonNull
  public final ConstraintLayout videoDetailsDialog;

  /**
   * Same object as rootView and getRoot; bind fills it with a cast instead of a lookup.
   */
  @NonNull
  public final ConstraintLayout videoDetailsDialogBg;

  @NonNull
  public final ImageButton videoPlay;

  @NonNull
  public final LinearLayout videoStatisticsHolder;

  @NonNull
  public final ScrollView videoStatisticsScroll;

  /**
   * Takes the root twice, as rootView and as videoDetailsDialogBg, because bind passes the same
   * object for both.
   */
  private MobileVideoDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull CardView card,
      @NonNull TextView dialogVideoTitle, @NonNull ConstraintLayout innerBg,
      @NonNull ImageView listIcon, @NonNull TextView listText, @NonNull LinearLayout myListHolder,
      @NonNull LinearLayout thumbHolder, @NonNull ConstraintLayout thumbnailHolder,
      @NonNull ImageView thumbnailImage, @NonNull TextView videoDesc,
      @NonNull ScrollView videoDescSrlView, @NonNull ConstraintLayout videoDetailsDialog,
      @NonNull ConstraintLayout videoDetailsDialogBg, @NonNull ImageButton videoPlay,
      @NonNull LinearLayout videoStatisticsHolder, @NonNull ScrollView videoStatisticsScroll) {
    this.rootView = rootView;
    this.card = card;
    this.dialogVideoTitle = dialogVideoTitle;
    this.innerBg = innerBg;
    this.listIcon = listIcon;
    this.listText = listText;
    this.myListHolder = myListHolder;
    this.thumbHolder = thumbHolder;
    this.thumbnailHolder = thumbnailHolder;
    this.thumbnailImage = thumbnailImage;
    this.videoDesc = videoDesc;
    this.videoDescSrlView = videoDescSrlView;
    this.videoDetailsDialog = videoDetailsDialog;
    this.videoDetailsDialogBg = videoDetailsDialogBg;
    this.videoPlay = videoPlay;
    this.videoStatisticsHolder = videoStatisticsHolder;
    this.videoStatisticsScroll = videoStatisticsScroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileVideoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since the view is inflated unattached
   * and then added through parent.addView.
   */
  @NonNull
  public static MobileVideoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_video_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id in order and stops at the first null. For example, if both listIcon and
   * videoPlay were absent, the message would name listIcon, since it is tried first. A root that
   * is not a ConstraintLayout fails with ClassCastException at the videoDetailsDialogBg cast if
   * every earlier lookup succeeded.
   */
  @NonNull
  public static MobileVideoDetailsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // id tracks the lookup in progress, so after a break it holds the id that returned null.
    missingId: {
      id = R.id.card;
      CardView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.dialogVideoTitle;
      TextView dialogVideoTitle = rootView.findViewById(id);
      if (dialogVideoTitle == null) {
        break missingId;
      }

      id = R.id.innerBg;
      ConstraintLayout innerBg = rootView.findViewById(id);
      if (innerBg == null) {
        break missingId;
      }

      id = R.id.listIcon;
      ImageView listIcon = rootView.findViewById(id);
      if (listIcon == null) {
        break missingId;
      }

      id = R.id.listText;
      TextView listText = rootView.findViewById(id);
      if (listText == null) {
        break missingId;
      }

      id = R.id.myListHolder;
      LinearLayout myListHolder = rootView.findViewById(id);
      if (myListHolder == null) {
        break missingId;
      }

      id = R.id.thumbHolder;
      LinearLayout thumbHolder = rootView.findViewById(id);
      if (thumbHolder == null) {
        break missingId;
      }

      id = R.id.thumbnailHolder;
      ConstraintLayout thumbnailHolder = rootView.findViewById(id);
      if (thumbnailHolder == null) {
        break missingId;
      }

      id = R.id.thumbnailImage;
      ImageView thumbnailImage = rootView.findViewById(id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.videoDesc;
      TextView videoDesc = rootView.findViewById(id);
      if (videoDesc == null) {
        break missingId;
      }

      id = R.id.videoDescSrlView;
      ScrollView videoDescSrlView = rootView.findViewById(id);
      if (videoDescSrlView == null) {
        break missingId;
      }

      id = R.id.videoDetailsDialog;
      ConstraintLayout videoDetailsDialog = rootView.findViewById(id);
      if (videoDetailsDialog == null) {
        break missingId;
      }

      // No id is involved here, so a wrong root type shows up as ClassCastException rather than
      // the missing-view message.
      ConstraintLayout videoDetailsDialogBg = (ConstraintLayout) rootView;

      id = R.id.videoPlay;
      ImageButton videoPlay = rootView.findViewById(id);
      if (videoPlay == null) {
        break missingId;
      }

      id = R.id.videoStatisticsHolder;
      LinearLayout videoStatisticsHolder = rootView.findViewById(id);
      if (videoStatisticsHolder == null) {
        break missingId;
      }

      id = R.id.videoStatisticsScroll;
      ScrollView videoStatisticsScroll = rootView.findViewById(id);
      if (videoStatisticsScroll == null) {
        break missingId;
      }

      return new MobileVideoDetailsBinding((ConstraintLayout) rootView, card, dialogVideoTitle,
          innerBg, listIcon, listText, myListHolder, thumbHolder, thumbnailHolder, thumbnailImage,
          videoDesc, videoDescSrlView, videoDetailsDialog, videoDetailsDialogBg, videoPlay,
          videoStatisticsHolder, videoStatisticsScroll);
    }
    // The id is turned into its resource name so the message reads as a name rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

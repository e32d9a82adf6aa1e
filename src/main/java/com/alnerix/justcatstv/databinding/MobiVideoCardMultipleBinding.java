/*
 * Gives typed access to the views of the mobi_video_card_multiple layout, whose root must be a
 * CardView. Both inflate overloads end in bind, and callers holding an existing view can call bind
 * directly. bind finds each child by ID in a fixed order, stops at the first absent one and throws
 * a NullPointerException naming it, so a binding that is returned never holds a null field.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class MobiVideoCardMultipleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * bind passes the cast root for both this field and rootView, so the two always refer to the
   * same CardView.
   */
  @NonNull
  public final CardView cardview;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final ConstraintLayout linearLayout0;

  @NonNull
  public final ImageView parentalControl;

  @NonNull
  public final TextView playStatus;

  @NonNull
  public final WebView testWebview;

  /**
   * Holds the binding that SharedThumbnailImageViewBinding.bind built from the view with ID
   * thumbnailHolder, not that view itself.
   */
  @NonNull
  public final SharedThumbnailImageViewBinding thumbnailHolder;

  @NonNull
  public final TextView titleText;

  private MobiVideoCardMultipleBinding(@NonNull CardView rootView, @NonNull CardView cardview,
      @NonNull TextView duration, @NonNull ConstraintLayout linearLayout,
      @NonNull ConstraintLayout linearLayout0, @NonNull ImageView parentalControl,
      @NonNull TextView playStatus, @NonNull WebView testWebview,
      @NonNull SharedThumbnailImageViewBinding thumbnailHolder, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.duration = duration;
    this.linearLayout = linearLayout;
    this.linearLayout0 = linearLayout0;
    this.parentalControl = parentalControl;
    this.playStatus = playStatus;
    this.testWebview = testWebview;
    this.thumbnailHolder = thumbnailHolder;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MobiVideoCardMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobiVideoCardMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params from the parent.
    // Attaching happens only on the next line, so attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.mobi_video_card_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobiVideoCardMultipleBinding bind(@NonNull View rootView) {
    // Any missing view jumps out of the block and reports its ID.
    CardView cardview = (CardView) rootView;

    // id always holds the ID looked up last, so after a break it names the missing view. The
    // CardView cast above runs before any lookup, so a root of another type fails with
    // ClassCastException instead.
    int id;
    missingId: {
      id = R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      ConstraintLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout0;
      ConstraintLayout linearLayout0 = rootView.findViewById(id);
      if (linearLayout0 == null) {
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

      id = R.id.testWebview;
      WebView testWebview = rootView.findViewById(id);
      if (testWebview == null) {
        break missingId;
      }

      id = R.id.thumbnailHolder;
      View thumbnailHolder = rootView.findViewById(id);
      if (thumbnailHolder == null) {
        break missingId;
      }
      // The nested bind runs as soon as thumbnailHolder is found, before title_text is checked.
      SharedThumbnailImageViewBinding binding_thumbnailHolder = SharedThumbnailImageViewBinding.bind(thumbnailHolder);

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new MobiVideoCardMultipleBinding((CardView) rootView, cardview, duration, linearLayout,
          linearLayout0, parentalControl, playStatus, testWebview, binding_thumbnailHolder,
          titleText);
    }
    // Example: if playStatus is absent, duration through parentalControl are found and id stays at
    // R.id.playStatus. The message then ends with that resource's full name as getResourceName
    // returns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

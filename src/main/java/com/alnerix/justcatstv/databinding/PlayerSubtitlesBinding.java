/*
 * Binds the player_subtitles layout: a ConstraintLayout root plus a TextView, a plain View and a
 * LinearLayout found by the ids subtitle, subtitleDivider and subtitleList. bind reuses the root
 * as dialogDetailsHolder and checks the three child ids in that order. It throws with the first id
 * it cannot find.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class PlayerSubtitlesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView and getRoot; it is not looked up by id.
   */
  @NonNull
  public final ConstraintLayout dialogDetailsHolder;

  @NonNull
  public final TextView subtitle;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View subtitleDivider;

  @NonNull
  public final LinearLayout subtitleList;

  private PlayerSubtitlesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogDetailsHolder, @NonNull TextView subtitle,
      @NonNull View subtitleDivider, @NonNull LinearLayout subtitleList) {
    this.rootView = rootView;
    this.dialogDetailsHolder = dialogDetailsHolder;
    this.subtitle = subtitle;
    this.subtitleDivider = subtitleDivider;
    this.subtitleList = subtitleList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSubtitlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSubtitlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to parent afterwards when asked, so parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.player_subtitles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSubtitlesBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any id is assigned, so a root of another type fails with
      // ClassCastException before any lookup.
      ConstraintLayout dialogDetailsHolder = (ConstraintLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.subtitleDivider;
      View subtitleDivider = rootView.findViewById(id);
      if (subtitleDivider == null) {
        break missingId;
      }

      id = R.id.subtitleList;
      LinearLayout subtitleList = rootView.findViewById(id);
      if (subtitleList == null) {
        break missingId;
      }

      return new PlayerSubtitlesBinding((ConstraintLayout) rootView, dialogDetailsHolder, subtitle,
          subtitleDivider, subtitleList);
    }
    // Builds the message from the first id that returned null, given by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

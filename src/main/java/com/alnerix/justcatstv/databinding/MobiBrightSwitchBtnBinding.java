/*
 * Wraps the mobi_bright_switch_btn layout, a ConstraintLayout holding one required SwitchCompat.
 * inflate builds the tree, attaches it only when asked, and calls bind. bind throws a
 * NullPointerException naming customSwitch if it is absent and otherwise returns the holder.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class MobiBrightSwitchBtnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * SwitchCompat comes from AppCompat; a view with this id of an unrelated type throws
   * ClassCastException in bind.
   */
  @NonNull
  public final SwitchCompat customSwitch;

  private MobiBrightSwitchBtnBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat customSwitch) {
    this.rootView = rootView;
    this.customSwitch = customSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobiBrightSwitchBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobiBrightSwitchBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent give layout parameters without attaching; the addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.mobi_bright_switch_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobiBrightSwitchBtnBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.customSwitch;
      SwitchCompat customSwitch = rootView.findViewById(id);
      if (customSwitch == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after the switch was found.
      return new MobiBrightSwitchBtnBinding((ConstraintLayout) rootView, customSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

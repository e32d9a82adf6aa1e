/*
 * Wraps the mobile_content_home layout: a ConstraintLayout root whose one looked-up child is a
 * FrameLayout, with both exposed as typed fields. inflate creates the tree and calls bind, and
 * bind throws a NullPointerException naming the id if the FrameLayout is absent.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class MobileContentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mobileContentFrame;

  private MobileContentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mobileContentFrame) {
    this.rootView = rootView;
    this.mobileContentFrame = mobileContentFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileContentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileContentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than parent;
    // attaching happens afterwards, and only when asked.
    View root = inflater.inflate(R.layout.mobile_content_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileContentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mobile_content_frame;
      FrameLayout mobileContentFrame = rootView.findViewById(id);
      if (mobileContentFrame == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new MobileContentHomeBinding((ConstraintLayout) rootView, mobileContentFrame);
    }
    // Only the mobile_content_frame lookup can break to this line, so the message always names
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

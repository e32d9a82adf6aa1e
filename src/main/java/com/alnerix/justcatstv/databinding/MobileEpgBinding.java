/*
 * Wraps the mobile_epg layout: a ConstraintLayout root and the RecyclerView found under it by the
 * id playerVideosRV. Callers either inflate the layout, which then calls bind, or bind a tree they
 * already have. A missing RecyclerView stops binding with a NullPointerException that names the
 * id.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class MobileEpgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView playerVideosRV;

  private MobileEpgBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView playerVideosRV) {
    this.rootView = rootView;
    this.playerVideosRV = playerVideosRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileEpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, parent only supplies LayoutParams. When it is true, parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.mobile_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileEpgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.playerVideosRV;
      RecyclerView playerVideosRV = rootView.findViewById(id);
      if (playerVideosRV == null) {
        break missingId;
      }

      // A new binding is made on every call, so two calls on the same root give two objects that
      // refer to the same views.
      return new MobileEpgBinding((ConstraintLayout) rootView, playerVideosRV);
    }
    // getResourceName turns the failed id into package:id/playerVideosRV form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

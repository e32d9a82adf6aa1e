/*
 * Wraps the lb_vertical_grid_fragment layout, a root FrameLayout holding a grid dock and a browse
 * frame. inflate builds the tree, attaches it only on request, then calls bind. bind looks up the
 * two required children and throws a NullPointerException naming the first missing id. The root is
 * also stored as browseDummy.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class LbVerticalGridFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same instance as the root; bind takes it from a cast, not a lookup.
   */
  @NonNull
  public final FrameLayout browseDummy;

  @NonNull
  public final FrameLayout browseGridDock;

  @NonNull
  public final BrowseFrameLayout gridFrame;

  private LbVerticalGridFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout browseDummy, @NonNull FrameLayout browseGridDock,
      @NonNull BrowseFrameLayout gridFrame) {
    this.rootView = rootView;
    this.browseDummy = browseDummy;
    this.browseGridDock = browseGridDock;
    this.gridFrame = gridFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LbVerticalGridFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbVerticalGridFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout parameters; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.lb_vertical_grid_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbVerticalGridFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      // Comes before id is first set, which compiles because every break follows an assignment to
      // id. Throws ClassCastException if the root is not a FrameLayout.
      FrameLayout browseDummy = (FrameLayout) rootView;

      id = R.id.browse_grid_dock;
      FrameLayout browseGridDock = rootView.findViewById(id);
      if (browseGridDock == null) {
        break missingId;
      }

      id = R.id.grid_frame;
      BrowseFrameLayout gridFrame = rootView.findViewById(id);
      if (gridFrame == null) {
        break missingId;
      }

      return new LbVerticalGridFragmentBinding((FrameLayout) rootView, browseDummy, browseGridDock,
          gridFrame);
    }
    // If grid_frame alone is absent, id holds R.id.grid_frame and its resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the mobi_app_bar_new_home layout, a CoordinatorLayout with a toolbar, a logo and a back
 * button. ActivityNewHomeBinding.bind calls bind here on its app_bar_new_home child, so a failure
 * in this class aborts binding of the whole home screen. bind checks appToolbarLogo, homeBack and
 * homeToolBar in order and throws a NullPointerException naming the first missing id.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class MobiAppBarNewHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView appToolbarLogo;

  @NonNull
  public final ImageButton homeBack;

  /**
   * This is the AppCompat Toolbar class; a platform Toolbar with this id would fail the cast in
   * bind.
   */
  @NonNull
  public final Toolbar homeToolBar;

  private MobiAppBarNewHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView appToolbarLogo, @NonNull ImageButton homeBack,
      @NonNull Toolbar homeToolBar) {
    this.rootView = rootView;
    this.appToolbarLogo = appToolbarLogo;
    this.homeBack = homeBack;
    this.homeToolBar = homeToolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobiAppBarNewHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobiAppBarNewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.mobi_app_bar_new_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobiAppBarNewHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.appToolbarLogo;
      ImageView appToolbarLogo = rootView.findViewById(id);
      if (appToolbarLogo == null) {
        break missingId;
      }

      id = R.id.homeBack;
      ImageButton homeBack = rootView.findViewById(id);
      if (homeBack == null) {
        break missingId;
      }

      id = R.id.homeToolBar;
      Toolbar homeToolBar = rootView.findViewById(id);
      if (homeToolBar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new MobiAppBarNewHomeBinding((CoordinatorLayout) rootView, appToolbarLogo, homeBack,
          homeToolBar);
    }
    // Runs only after a break, so id names the view that was just found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

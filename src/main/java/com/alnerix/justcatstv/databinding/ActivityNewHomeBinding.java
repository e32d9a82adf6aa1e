/*
 * Inflates or wraps the new-home layout and returns typed references to its views, so callers need
 * no repeated lookups. Both inflate overloads end in bind, which finds each required child by id
 * and throws a NullPointerException naming the first one absent. Otherwise it builds a holder
 * whose fields never change. The app bar child is bound through MobiAppBarNewHomeBinding, so that
 * layout's required views are checked as well.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityNewHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A nested binding, not a raw view, created by MobiAppBarNewHomeBinding.bind during bind.
   */
  @NonNull
  public final MobiAppBarNewHomeBinding appBarNewHome;

  @NonNull
  public final ImageView bgShadow;

  /**
   * Same object as the root, since bind casts the root view itself rather than looking it up.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView footerImg;

  @NonNull
  public final LinearLayout menuFooter;

  @NonNull
  public final NavigationView navView;

  private ActivityNewHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull MobiAppBarNewHomeBinding appBarNewHome, @NonNull ImageView bgShadow,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView footerImg,
      @NonNull LinearLayout menuFooter, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.appBarNewHome = appBarNewHome;
    this.bgShadow = bgShadow;
    this.drawerLayout = drawerLayout;
    this.footerImg = footerImg;
    this.menuFooter = menuFooter;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the parent supply layout parameters; attaching happens by hand
    // next, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.app_bar_new_home;
      View appBarNewHome = rootView.findViewById(id);
      if (appBarNewHome == null) {
        break missingId;
      }
      // A missing view inside the app bar throws from this nested bind before bgShadow is checked.
      MobiAppBarNewHomeBinding binding_appBarNewHome = MobiAppBarNewHomeBinding.bind(appBarNewHome);

      id = R.id.bgShadow;
      ImageView bgShadow = rootView.findViewById(id);
      if (bgShadow == null) {
        break missingId;
      }

      // The root must be a DrawerLayout, or this cast throws ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.footerImg;
      ImageView footerImg = rootView.findViewById(id);
      if (footerImg == null) {
        break missingId;
      }

      id = R.id.menuFooter;
      LinearLayout menuFooter = rootView.findViewById(id);
      if (menuFooter == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityNewHomeBinding((DrawerLayout) rootView, binding_appBarNewHome, bgShadow,
          drawerLayout, footerImg, menuFooter, navView);
    }
    // If only footerImg is absent, id still holds R.id.footerImg and the message ends with its
    // resource name in the form package:id/footerImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Finds a list, a toolbar and a nested ConstraintLayout by ID and stores them as typed fields.
 * Both inflate overloads funnel into bind, which throws a NullPointerException naming the first
 * absent view, so every public field is non-null once a binding is returned.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

/**
 * Binding for mobile_activity_all_categories, whose root is a ConstraintLayout. myListRootLayout
 * is the ConstraintLayout below the toolbar that holds the list and the opened category.
 */
public final class MobileActivityAllCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView allCategoriesRV;

  @NonNull
  public final Toolbar allCategoriesToolbar;

  @NonNull
  public final ConstraintLayout myListRootLayout;

  private MobileActivityAllCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView allCategoriesRV, @NonNull Toolbar allCategoriesToolbar,
      @NonNull ConstraintLayout myListRootLayout) {
    this.rootView = rootView;
    this.allCategoriesRV = allCategoriesRV;
    this.allCategoriesToolbar = allCategoriesToolbar;
    this.myListRootLayout = myListRootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileActivityAllCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileActivityAllCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. attachToParent true needs a non-null parent,
    // because the addView call below would otherwise throw a NullPointerException.
    View root = inflater.inflate(R.layout.mobile_activity_all_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileActivityAllCategoriesBinding bind(@NonNull View rootView) {
    // Any missing view jumps out of the block and reports its ID.
    int id;
    // The lookups run allCategoriesRV, then allCategoriesToolbar, then myListRootLayout. If the
    // toolbar is missing, id still holds its ID, the message names allCategoriesToolbar, and
    // myListRootLayout is never searched.
    missingId: {
      id = R.id.allCategoriesRV;
      RecyclerView allCategoriesRV = rootView.findViewById(id);
      if (allCategoriesRV == null) {
        break missingId;
      }

      id = R.id.allCategoriesToolbar;
      Toolbar allCategoriesToolbar = rootView.findViewById(id);
      if (allCategoriesToolbar == null) {
        break missingId;
      }

      id = R.id.myListRootLayout;
      ConstraintLayout myListRootLayout = rootView.findViewById(id);
      if (myListRootLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up. If the root is not a ConstraintLayout, this cast throws
      // ClassCastException, and that only happens after all three views were found.
      return new MobileActivityAllCategoriesBinding((ConstraintLayout) rootView, allCategoriesRV,
          allCategoriesToolbar, myListRootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the mobile_activity_mylist layout, whose root is a ConstraintLayout, to typed fields.
 * inflate overloads pass the inflated root to bind. bind looks up three views by ID, and the root
 * itself fills the fourth field, myListRootLayout. The first absent ID ends bind with a
 * NullPointerException naming it.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class MobileActivityMylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dialogHolder;

  @NonNull
  public final RecyclerView myListRV;

  @NonNull
  public final ConstraintLayout myListRootLayout;

  @NonNull
  public final Toolbar myListToolbar;

  private MobileActivityMylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dialogHolder, @NonNull RecyclerView myListRV,
      @NonNull ConstraintLayout myListRootLayout, @NonNull Toolbar myListToolbar) {
    this.rootView = rootView;
    this.dialogHolder = dialogHolder;
    this.myListRV = myListRV;
    this.myListRootLayout = myListRootLayout;
    this.myListToolbar = myListToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileActivityMylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileActivityMylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives layout params from the parent. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.mobile_activity_mylist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileActivityMylistBinding bind(@NonNull View rootView) {
    // Any missing view jumps out of the block and reports its ID.
    int id;
    missingId: {
      id = R.id.dialogHolder;
      LinearLayout dialogHolder = rootView.findViewById(id);
      if (dialogHolder == null) {
        break missingId;
      }

      id = R.id.myListRV;
      RecyclerView myListRV = rootView.findViewById(id);
      if (myListRV == null) {
        break missingId;
      }

      // There is no lookup here, so id keeps R.id.myListRV. A root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view error.
      ConstraintLayout myListRootLayout = (ConstraintLayout) rootView;

      // The layout ID is my_list_toolbar, so a missing toolbar is reported under that name.
      id = R.id.my_list_toolbar;
      Toolbar myListToolbar = rootView.findViewById(id);
      if (myListToolbar == null) {
        break missingId;
      }

      // rootView and myListRootLayout receive the same object, so getRoot and the myListRootLayout
      // field always return the same view.
      return new MobileActivityMylistBinding((ConstraintLayout) rootView, dialogHolder, myListRV,
          myListRootLayout, myListToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

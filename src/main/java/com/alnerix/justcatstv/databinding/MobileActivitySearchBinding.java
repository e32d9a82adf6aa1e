/*
 * Holds typed references to the views of the mobile_activity_search layout: a back ImageButton, a
 * LinearLayout, an appcompat SearchView, a TextView and a RecyclerView, all under a
 * ConstraintLayout root. inflate builds the view tree and passes it to bind. bind looks up each
 * child by id and throws a NullPointerException naming the first id it cannot find.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class MobileActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final LinearLayout dialogHolder;

  /**
   * Not a separate child: bind sets it from the root view, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout myListRootLayout;

  @NonNull
  public final SearchView search;

  @NonNull
  public final TextView searchCount;

  @NonNull
  public final RecyclerView searchRV;

  private MobileActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull LinearLayout dialogHolder,
      @NonNull ConstraintLayout myListRootLayout, @NonNull SearchView search,
      @NonNull TextView searchCount, @NonNull RecyclerView searchRV) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.dialogHolder = dialogHolder;
    this.myListRootLayout = myListRootLayout;
    this.search = search;
    this.searchCount = searchCount;
    this.searchRV = searchRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's own root. Attaching, when
    // requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.mobile_activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order and each sets id first, so the exception names the first
      // missing view.
      id = R.id.backBtn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.dialogHolder;
      LinearLayout dialogHolder = rootView.findViewById(id);
      if (dialogHolder == null) {
        break missingId;
      }

      // Taken from the root itself rather than by id, so it needs no null check. A root of another
      // type fails this cast with ClassCastException before any later lookup runs.
      ConstraintLayout myListRootLayout = (ConstraintLayout) rootView;

      id = R.id.search;
      SearchView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchCount;
      TextView searchCount = rootView.findViewById(id);
      if (searchCount == null) {
        break missingId;
      }

      id = R.id.searchRV;
      RecyclerView searchRV = rootView.findViewById(id);
      if (searchRV == null) {
        break missingId;
      }

      return new MobileActivitySearchBinding((ConstraintLayout) rootView, backBtn, dialogHolder,
          myListRootLayout, search, searchCount, searchRV);
    }
    // Reached only through a break. id still holds the failed lookup, and getResourceName gives
    // its package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

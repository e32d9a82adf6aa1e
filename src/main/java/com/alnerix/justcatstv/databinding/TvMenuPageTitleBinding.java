/*
 * Wraps an inflated tv_menu_page_title layout and exposes its LinearLayout root and its two
 * required text views. The inflate methods always inflate the view unattached, add it to the
 * parent only on request, and then pass the root to bind. bind looks up pageDescription and then
 * pageTitle, and throws a NullPointerException naming the first id it cannot find.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

/**
 * Binding for tv_menu_page_title, the page title block included as title in tv_hub_page.
 */
public final class TvMenuPageTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pageDescription;

  @NonNull
  public final TextView pageTitle;

  private TvMenuPageTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pageDescription, @NonNull TextView pageTitle) {
    this.rootView = rootView;
    this.pageDescription = pageDescription;
    this.pageTitle = pageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvMenuPageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvMenuPageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params while bind
    // still receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.tv_menu_page_title, parent, false);
    if (attachToParent) {
      // parent must not be null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvMenuPageTitleBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so a break leaves it naming the missing view.
    int id;
    missingId: {
      id = R.id.pageDescription;
      TextView pageDescription = rootView.findViewById(id);
      if (pageDescription == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = rootView.findViewById(id);
      if (pageTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new TvMenuPageTitleBinding((LinearLayout) rootView, pageDescription, pageTitle);
    }
    // Reached only through a break. getResourceName turns the missing id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the mobile_page_about_us layout, whose root is a NestedScrollView containing a background
 * ImageView, title, description and footer TextViews, and a RecyclerView. inflate builds the tree
 * and passes it to bind. bind looks up the child views by id, uses the root itself for one field,
 * and throws a NullPointerException naming the first id it cannot find.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class MobilePageAboutUsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView aboutUsBG;

  @NonNull
  public final TextView aboutUsDescription;

  /**
   * The same object as the root returned by getRoot; bind assigns it from the root, not from a
   * lookup.
   */
  @NonNull
  public final NestedScrollView aboutUsImageHolder;

  @NonNull
  public final TextView aboutUsPageTitle;

  @NonNull
  public final RecyclerView contactRV;

  @NonNull
  public final TextView mobiPageFooterTxt;

  private MobilePageAboutUsBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView aboutUsBG, @NonNull TextView aboutUsDescription,
      @NonNull NestedScrollView aboutUsImageHolder, @NonNull TextView aboutUsPageTitle,
      @NonNull RecyclerView contactRV, @NonNull TextView mobiPageFooterTxt) {
    this.rootView = rootView;
    this.aboutUsBG = aboutUsBG;
    this.aboutUsDescription = aboutUsDescription;
    this.aboutUsImageHolder = aboutUsImageHolder;
    this.aboutUsPageTitle = aboutUsPageTitle;
    this.contactRV = contactRV;
    this.mobiPageFooterTxt = mobiPageFooterTxt;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MobilePageAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobilePageAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated NestedScrollView. A true attachToParent needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.mobile_page_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobilePageAboutUsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order follows field order, which decides which id the exception reports when
      // several are missing.
      id = R.id.aboutUsBG;
      ImageView aboutUsBG = rootView.findViewById(id);
      if (aboutUsBG == null) {
        break missingId;
      }

      id = R.id.aboutUsDescription;
      TextView aboutUsDescription = rootView.findViewById(id);
      if (aboutUsDescription == null) {
        break missingId;
      }

      // Not looked up by id and not null-checked. If the root is not a NestedScrollView, this cast
      // throws ClassCastException before the remaining lookups run.
      NestedScrollView aboutUsImageHolder = (NestedScrollView) rootView;

      id = R.id.aboutUsPageTitle;
      TextView aboutUsPageTitle = rootView.findViewById(id);
      if (aboutUsPageTitle == null) {
        break missingId;
      }

      id = R.id.contactRV;
      RecyclerView contactRV = rootView.findViewById(id);
      if (contactRV == null) {
        break missingId;
      }

      id = R.id.mobiPageFooterTxt;
      TextView mobiPageFooterTxt = rootView.findViewById(id);
      if (mobiPageFooterTxt == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the constructor receives the same object as both
      // rootView and aboutUsImageHolder.
      return new MobilePageAboutUsBinding((NestedScrollView) rootView, aboutUsBG, aboutUsDescription,
          aboutUsImageHolder, aboutUsPageTitle, contactRV, mobiPageFooterTxt);
    }
    // Reached only by a break from one of the four id lookups; the name comes out as
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

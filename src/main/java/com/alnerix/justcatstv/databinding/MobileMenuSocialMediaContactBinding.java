/*
 * Wraps the mobile_menu_social_media_contact layout, whose root is a LinearLayout that holds a
 * logo ImageView and a name TextView. Unlike most of these holders, the root type is LinearLayout,
 * so getRoot and the cast in bind use that type. inflate creates the views and calls bind, which
 * checks both ids and throws a NullPointerException naming the first one not found.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class MobileMenuSocialMediaContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView socialMediaLogo;

  @NonNull
  public final TextView socialMediaName;

  private MobileMenuSocialMediaContactBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView socialMediaLogo, @NonNull TextView socialMediaName) {
    this.rootView = rootView;
    this.socialMediaLogo = socialMediaLogo;
    this.socialMediaName = socialMediaName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileMenuSocialMediaContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileMenuSocialMediaContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the LinearLayout root get LayoutParams that suit
    // parent without being added to it; addView below adds it only on request.
    View root = inflater.inflate(R.layout.mobile_menu_social_media_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileMenuSocialMediaContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // socialMediaLogo is looked up first, so it is the one reported when both views are missing.
      id = R.id.socialMediaLogo;
      ImageView socialMediaLogo = rootView.findViewById(id);
      if (socialMediaLogo == null) {
        break missingId;
      }

      id = R.id.socialMediaName;
      TextView socialMediaName = rootView.findViewById(id);
      if (socialMediaName == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException if the layout's top view is of
      // another type.
      return new MobileMenuSocialMediaContactBinding((LinearLayout) rootView, socialMediaLogo,
          socialMediaName);
    }
    // Only a break reaches here; id holds the failed lookup, shown in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

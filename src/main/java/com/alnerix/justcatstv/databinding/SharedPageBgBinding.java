package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

/**
 * View binding for shared_page_bg, whose root is the background image itself.
 */
public final class SharedPageBgBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private SharedPageBgBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SharedPageBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharedPageBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root handed to bind is the image itself.
    View root = inflater.inflate(R.layout.shared_page_bg, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharedPageBgBinding bind(@NonNull View rootView) {
    // No child lookup happens, so the only failure checked by hand is a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an ImageView or this cast throws.
    return new SharedPageBgBinding((ImageView) rootView);
  }
}

/*
 * Wraps the lb_rows_fragment layout, whose root is itself the grid list, so no child lookups are
 * made. bind casts the root once and stores it in both the root field and containerList.
 */
package com.alnerix.justcatstv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;

import com.alnerix.justcatstv.R;

public final class LbRowsFragmentBinding implements ViewBinding {
  @NonNull
  private final VerticalGridView rootView;

  /**
   * Always the same object that getRoot returns.
   */
  @NonNull
  public final VerticalGridView containerList;

  private LbRowsFragmentBinding(@NonNull VerticalGridView rootView,
      @NonNull VerticalGridView containerList) {
    this.rootView = rootView;
    this.containerList = containerList;
  }

  @Override
  @NonNull
  public VerticalGridView getRoot() {
    return rootView;
  }

  @NonNull
  public static LbRowsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LbRowsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lb_rows_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LbRowsFragmentBinding bind(@NonNull View rootView) {
    // Checked explicitly because no id lookup follows that would otherwise fail; the message names
    // the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a VerticalGridView.
    VerticalGridView containerList = (VerticalGridView) rootView;

    return new LbRowsFragmentBinding((VerticalGridView) rootView, containerList);
  }
}

/*
 * Binds the item_agreement layout: a ConstraintLayout root holding a CheckBox and a TextView. Both
 * inflate overloads end in bind. bind looks up tv_check_box, then tv_content, and on the first
 * miss throws a NullPointerException carrying that id's resource name instead of returning a
 * partial binding.
 */
package com.example.jhuishou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.jhuishou.R;

public final class ItemAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CheckBox, so callers read or set its checked state directly. If the layout puts another view
   * class under tv_check_box, bind throws ClassCastException.
   */
  @NonNull
  public final CheckBox tvCheckBox;

  @NonNull
  public final TextView tvContent;

  private ItemAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox tvCheckBox,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvCheckBox = tvCheckBox;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the item's own root, which bind then casts
    // to ConstraintLayout. Here parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgreementBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.tv_check_box;
      CheckBox tvCheckBox = rootView.findViewById(id);
      if (tvCheckBox == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemAgreementBinding((ConstraintLayout) rootView, tvCheckBox, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_idcard_upload layout, giving typed access to an ImageView, a hint TextView and a
 * mask view under a ConstraintLayout root. Inflation leads to bind. bind checks iv_back, tv_hint
 * and view_mask in that order and throws a NullPointerException naming the first that is absent.
 */
package com.example.jhuishou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.jhuishou.R;

public final class ItemIdcardUploadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvHint;

  /**
   * Declared as a plain View, so any view class the layout uses under view_mask is accepted
   * without a cast failure.
   */
  @NonNull
  public final View viewMask;

  private ItemIdcardUploadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvHint, @NonNull View viewMask) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvHint = tvHint;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdcardUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdcardUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_idcard_upload, parent, false);
    // Adding after inflation, rather than through the inflater, keeps root as the item view. A
    // null parent with attachToParent true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdcardUploadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.view_mask;
      View viewMask = rootView.findViewById(id);
      if (viewMask == null) {
        break missingId;
      }

      // The cast assumes item_idcard_upload has a ConstraintLayout at its top. Any other root type
      // throws ClassCastException here, after all three lookups have passed.
      return new ItemIdcardUploadBinding((ConstraintLayout) rootView, ivBack, tvHint, viewMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

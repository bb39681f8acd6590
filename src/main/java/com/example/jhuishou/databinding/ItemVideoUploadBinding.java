/*
 * Binds the item_video_upload layout: an ImageView, a hint TextView and a plain mask view under a
 * ConstraintLayout root. It uses the same ids and field types as the ID card upload item, but a
 * different layout resource. bind checks iv_back, tv_hint and view_mask in that order and throws a
 * NullPointerException naming the first absent one; both inflate overloads end there.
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

public final class ItemVideoUploadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final View viewMask;

  private ItemVideoUploadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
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
  public static ItemVideoUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is the only difference from the ID card item's inflate. Passing false
    // for attachToRoot keeps the returned view as this item's root for bind.
    View root = inflater.inflate(R.layout.item_video_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoUploadBinding bind(@NonNull View rootView) {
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

      // view_mask is matched as a plain View, so only its absence, not its class, can make this
      // step fail.
      id = R.id.view_mask;
      View viewMask = rootView.findViewById(id);
      if (viewMask == null) {
        break missingId;
      }

      return new ItemVideoUploadBinding((ConstraintLayout) rootView, ivBack, tvHint, viewMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_text_hint layout, whose ConstraintLayout root holds a single TextView under
 * tv_hint. Both inflate overloads end in bind, which fails with a NullPointerException naming
 * tv_hint when that view is absent.
 */
package com.example.jhuishou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.jhuishou.R;

public final class ItemTextHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvHint;

  private ItemTextHintBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_text_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextHintBinding bind(@NonNull View rootView) {
    // With only one view to find there is no chain of checks, so the missing case throws right
    // here rather than breaking out of a labeled block. id still goes through getResourceName to
    // give a readable name.
    int id;
    id = R.id.tv_hint;
    TextView tvHint = rootView.findViewById(id);
    if (tvHint == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new ItemTextHintBinding((ConstraintLayout) rootView, tvHint);
  }
}

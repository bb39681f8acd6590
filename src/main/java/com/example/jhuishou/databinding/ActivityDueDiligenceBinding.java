/*
 * Binds the due diligence layout's back icon, title bar, title, list and next-step text to typed
 * fields. Both inflate paths end in bind, which finds each required view by id and throws with the
 * resource name of the first one missing. The root must be a ConstraintLayout, because bind casts
 * it before building the instance.
 */
package com.example.jhuishou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.jhuishou.R;

public final class ActivityDueDiligenceBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot and never looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardBack;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller.
   */
  private ActivityDueDiligenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardBack, @NonNull RecyclerView recycler,
      @NonNull RelativeLayout rlTitleBar, @NonNull TextView tvNextStep, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardBack = cardBack;
    this.recycler = recycler;
    this.rlTitleBar = rlTitleBar;
    this.tvNextStep = tvNextStep;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDueDiligenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDueDiligenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the result is the layout root; a given parent only
    // supplies layout params until addView below attaches it.
    View root = inflater.inflate(R.layout.activity_due_diligence, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDueDiligenceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    // Views are checked in alphabetical order of id name, card_back first and tv_title last.
    missingId: {
      id = R.id.card_back;
      ImageView cardBack = rootView.findViewById(id);
      if (cardBack == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.rl_title_bar;
      RelativeLayout rlTitleBar = rootView.findViewById(id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_next_step;
      TextView tvNextStep = rootView.findViewById(id);
      if (tvNextStep == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a ConstraintLayout, after every id
      // lookup has passed.
      return new ActivityDueDiligenceBinding((ConstraintLayout) rootView, cardBack, recycler,
          rlTitleBar, tvNextStep, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the due diligence upload layout to typed fields: three content sections with their titles,
 * four lists, info text and next-step text. Inflating through either inflate method and binding an
 * existing root both end in bind. Bind looks up each required view by id and throws naming the
 * first one absent. Otherwise it casts the root to ConstraintLayout and calls the private
 * constructor. Every field is set once there and never changed, so a binding stays tied to the
 * view tree it was built from.
 */
package com.example.jhuishou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.jhuishou.R;

public final class ActivityDueDiligenceUploadBinding implements ViewBinding {
  /**
   * The layout root; getRoot returns it, and it is the only field not found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardBack;

  @NonNull
  public final LinearLayout llContent1;

  @NonNull
  public final LinearLayout llContent2;

  @NonNull
  public final LinearLayout llContent3;

  @NonNull
  public final RecyclerView recycler1;

  @NonNull
  public final RecyclerView recycler2;

  @NonNull
  public final RecyclerView recycler3;

  @NonNull
  public final RecyclerView recycler4;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  /**
   * Private, so instances come only from bind; the parameters follow the same alphabetical order
   * as the lookups.
   */
  private ActivityDueDiligenceUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardBack, @NonNull LinearLayout llContent1,
      @NonNull LinearLayout llContent2, @NonNull LinearLayout llContent3,
      @NonNull RecyclerView recycler1, @NonNull RecyclerView recycler2,
      @NonNull RecyclerView recycler3, @NonNull RecyclerView recycler4,
      @NonNull RelativeLayout rlTitleBar, @NonNull TextView tvInfo, @NonNull TextView tvNextStep,
      @NonNull TextView tvTitle1, @NonNull TextView tvTitle2, @NonNull TextView tvTitle3) {
    this.rootView = rootView;
    this.cardBack = cardBack;
    this.llContent1 = llContent1;
    this.llContent2 = llContent2;
    this.llContent3 = llContent3;
    this.recycler1 = recycler1;
    this.recycler2 = recycler2;
    this.recycler3 = recycler3;
    this.recycler4 = recycler4;
    this.rlTitleBar = rlTitleBar;
    this.tvInfo = tvInfo;
    this.tvNextStep = tvNextStep;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDueDiligenceUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created without a container's layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDueDiligenceUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach: the false flag keeps the returned view as the layout root,
    // and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_due_diligence_upload, parent, false);
    // With attachToParent true, the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDueDiligenceUploadBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    // Lookups go from card_back to tv_title3 in alphabetical order of id name, so if both
    // recycler2 and tv_info are absent, recycler2 is the one reported.
    missingId: {
      id = R.id.card_back;
      ImageView cardBack = rootView.findViewById(id);
      if (cardBack == null) {
        break missingId;
      }

      id = R.id.ll_content1;
      LinearLayout llContent1 = rootView.findViewById(id);
      if (llContent1 == null) {
        break missingId;
      }

      id = R.id.ll_content2;
      LinearLayout llContent2 = rootView.findViewById(id);
      if (llContent2 == null) {
        break missingId;
      }

      id = R.id.ll_content3;
      LinearLayout llContent3 = rootView.findViewById(id);
      if (llContent3 == null) {
        break missingId;
      }

      id = R.id.recycler1;
      RecyclerView recycler1 = rootView.findViewById(id);
      if (recycler1 == null) {
        break missingId;
      }

      id = R.id.recycler2;
      RecyclerView recycler2 = rootView.findViewById(id);
      if (recycler2 == null) {
        break missingId;
      }

      id = R.id.recycler3;
      RecyclerView recycler3 = rootView.findViewById(id);
      if (recycler3 == null) {
        break missingId;
      }

      id = R.id.recycler4;
      RecyclerView recycler4 = rootView.findViewById(id);
      if (recycler4 == null) {
        break missingId;
      }

      id = R.id.rl_title_bar;
      RelativeLayout rlTitleBar = rootView.findViewById(id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_next_step;
      TextView tvNextStep = rootView.findViewById(id);
      if (tvNextStep == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = rootView.findViewById(id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = rootView.findViewById(id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title3;
      TextView tvTitle3 = rootView.findViewById(id);
      if (tvTitle3 == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout. Several arguments share a type, so a reordering would
      // compile and swap views silently.
      return new ActivityDueDiligenceUploadBinding((ConstraintLayout) rootView, cardBack, llContent1,
          llContent2, llContent3, recycler1, recycler2, recycler3, recycler4, rlTitleBar, tvInfo,
          tvNextStep, tvTitle1, tvTitle2, tvTitle3);
    }
    // Resolves the failed id to its full resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

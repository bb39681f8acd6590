/*
 * Holds direct references to the views of the fragment_viper layout, so callers reach them without
 * repeated lookups. Both inflate overloads end in bind, which is the only way to get an instance.
 * bind searches the root's subtree for twenty-two required ids in a fixed order and stops at the
 * first one that is absent, throwing a NullPointerException that names it. Otherwise it passes
 * every view to the private constructor, and each final field stays tied to that one view tree.
 */
package com.example.jhuishou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.jhuishou.R;
import com.example.jhuishou.view.CircleImageView;
import com.lijiankun24.shadowlayout.ShadowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentViperBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot. bind casts the passed view to
   * LinearLayout, so the layout's top element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llToCertification;

  @NonNull
  public final LinearLayout llUserid;

  /**
   * recycler and recycler2 are two lists found under different ids. This class only holds them and
   * sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recycler2;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ShadowLayout shadowLayout1;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView viperToCertification;

  @NonNull
  public final LinearLayout viperToKf;

  @NonNull
  public final LinearLayout viperToMessage;

  @NonNull
  public final LinearLayout viperToProblems;

  @NonNull
  public final LinearLayout viperToTg;

  @NonNull
  public final TextView viperToTx;

  @NonNull
  public final TextView viperToTxJl;

  @NonNull
  public final LinearLayout viperToUserSetting;

  @NonNull
  public final LinearLayout viperToZz;

  @NonNull
  public final TextView viperUnReadMsg;

  @NonNull
  public final TextView viperUserDhsr;

  @NonNull
  public final TextView viperUserId;

  /**
   * Typed as the app's CircleImageView, so the generic findViewById assignment throws
   * ClassCastException if the layout puts a different view class under viper_user_img.
   */
  @NonNull
  public final CircleImageView viperUserImg;

  @NonNull
  public final TextView viperUserTgsr;

  @NonNull
  public final TextView viperUserYe;

  /**
   * Private, so every instance passes through bind, which has already checked each argument
   * against null. The constructor only stores them.
   */
  private FragmentViperBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llToCertification, @NonNull LinearLayout llUserid,
      @NonNull RecyclerView recycler, @NonNull RecyclerView recycler2,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ShadowLayout shadowLayout1,
      @NonNull TextView tvLogin, @NonNull TextView viperToCertification,
      @NonNull LinearLayout viperToKf, @NonNull LinearLayout viperToMessage,
      @NonNull LinearLayout viperToProblems, @NonNull LinearLayout viperToTg,
      @NonNull TextView viperToTx, @NonNull TextView viperToTxJl,
      @NonNull LinearLayout viperToUserSetting, @NonNull LinearLayout viperToZz,
      @NonNull TextView viperUnReadMsg, @NonNull TextView viperUserDhsr,
      @NonNull TextView viperUserId, @NonNull CircleImageView viperUserImg,
      @NonNull TextView viperUserTgsr, @NonNull TextView viperUserYe) {
    this.rootView = rootView;
    this.llToCertification = llToCertification;
    this.llUserid = llUserid;
    this.recycler = recycler;
    this.recycler2 = recycler2;
    this.refreshLayout = refreshLayout;
    this.shadowLayout1 = shadowLayout1;
    this.tvLogin = tvLogin;
    this.viperToCertification = viperToCertification;
    this.viperToKf = viperToKf;
    this.viperToMessage = viperToMessage;
    this.viperToProblems = viperToProblems;
    this.viperToTg = viperToTg;
    this.viperToTx = viperToTx;
    this.viperToTxJl = viperToTxJl;
    this.viperToUserSetting = viperToUserSetting;
    this.viperToZz = viperToZz;
    this.viperUnReadMsg = viperUnReadMsg;
    this.viperUserDhsr = viperUserDhsr;
    this.viperUserId = viperUserId;
    this.viperUserImg = viperUserImg;
    this.viperUserTgsr = viperUserTgsr;
    this.viperUserYe = viperUserYe;
  }

  /**
   * Returns the top-level LinearLayout, the one view a caller adds to a parent or window. All
   * other fields were found inside it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater has nothing to build the root's layout params from
   * and leaves them unset.
   */
  @NonNull
  public static FragmentViperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build layout params, and attachToRoot is always false. With true,
   * LayoutInflater returns the parent instead of the new root, and bind would be handed the wrong
   * view.
   */
  @NonNull
  public static FragmentViperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_viper, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViperBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The first missing view decides the message. With both ll_userid and recycler absent, id is
      // left at R.id.ll_userid after the second check and that name is reported; recycler is never
      // searched.
      id = R.id.ll_to_certification;
      LinearLayout llToCertification = rootView.findViewById(id);
      if (llToCertification == null) {
        break missingId;
      }

      id = R.id.ll_userid;
      LinearLayout llUserid = rootView.findViewById(id);
      if (llUserid == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recycler2;
      RecyclerView recycler2 = rootView.findViewById(id);
      if (recycler2 == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.shadow_layout1;
      ShadowLayout shadowLayout1 = rootView.findViewById(id);
      if (shadowLayout1 == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.viper_to_certification;
      TextView viperToCertification = rootView.findViewById(id);
      if (viperToCertification == null) {
        break missingId;
      }

      id = R.id.viper_to_kf;
      LinearLayout viperToKf = rootView.findViewById(id);
      if (viperToKf == null) {
        break missingId;
      }

      id = R.id.viper_to_message;
      LinearLayout viperToMessage = rootView.findViewById(id);
      if (viperToMessage == null) {
        break missingId;
      }

      id = R.id.viper_to_problems;
      LinearLayout viperToProblems = rootView.findViewById(id);
      if (viperToProblems == null) {
        break missingId;
      }

      id = R.id.viper_to_tg;
      LinearLayout viperToTg = rootView.findViewById(id);
      if (viperToTg == null) {
        break missingId;
      }

      id = R.id.viper_to_tx;
      TextView viperToTx = rootView.findViewById(id);
      if (viperToTx == null) {
        break missingId;
      }

      id = R.id.viper_to_tx_jl;
      TextView viperToTxJl = rootView.findViewById(id);
      if (viperToTxJl == null) {
        break missingId;
      }

      id = R.id.viper_to_user_setting;
      LinearLayout viperToUserSetting = rootView.findViewById(id);
      if (viperToUserSetting == null) {
        break missingId;
      }

      id = R.id.viper_to_zz;
      LinearLayout viperToZz = rootView.findViewById(id);
      if (viperToZz == null) {
        break missingId;
      }

      id = R.id.viper_un_read_msg;
      TextView viperUnReadMsg = rootView.findViewById(id);
      if (viperUnReadMsg == null) {
        break missingId;
      }

      id = R.id.viper_user_dhsr;
      TextView viperUserDhsr = rootView.findViewById(id);
      if (viperUserDhsr == null) {
        break missingId;
      }

      id = R.id.viper_user_id;
      TextView viperUserId = rootView.findViewById(id);
      if (viperUserId == null) {
        break missingId;
      }

      id = R.id.viper_user_img;
      CircleImageView viperUserImg = rootView.findViewById(id);
      if (viperUserImg == null) {
        break missingId;
      }

      id = R.id.viper_user_tgsr;
      TextView viperUserTgsr = rootView.findViewById(id);
      if (viperUserTgsr == null) {
        break missingId;
      }

      id = R.id.viper_user_ye;
      TextView viperUserYe = rootView.findViewById(id);
      if (viperUserYe == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentViperBinding((LinearLayout) rootView, llToCertification, llUserid,
          recycler, recycler2, refreshLayout, shadowLayout1, tvLogin, viperToCertification,
          viperToKf, viperToMessage, viperToProblems, viperToTg, viperToTx, viperToTxJl,
          viperToUserSetting, viperToZz, viperUnReadMsg, viperUserDhsr, viperUserId, viperUserImg,
          viperUserTgsr, viperUserYe);
    }
    // Only reached through a break, so id holds the first absent id. getResourceName turns it into
    // the package:type/entry form, ending in id/tv_login for a missing tv_login.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise on bind, so no caller gets a
    // binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

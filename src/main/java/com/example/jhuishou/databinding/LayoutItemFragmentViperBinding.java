/*
 * Binds the layout_item_fragment_viper layout: a LinearLayout root holding an icon, a title, a
 * LinearLayout and a TextView. The last two reuse the ids viper_to_user_setting and
 * viper_un_read_msg, which FragmentViperBinding also looks up. findViewById searches only the
 * given root and its descendants, so each binding resolves those ids inside its own tree. bind
 * checks the four ids in order and throws a NullPointerException naming the first one missing.
 */
package com.example.jhuishou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.jhuishou.R;

public final class LayoutItemFragmentViperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout viperToUserSetting;

  @NonNull
  public final TextView viperUnReadMsg;

  private LayoutItemFragmentViperBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvTitle,
      @NonNull LinearLayout viperToUserSetting, @NonNull TextView viperUnReadMsg) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.viperToUserSetting = viperToUserSetting;
    this.viperUnReadMsg = viperUnReadMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemFragmentViperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemFragmentViperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater's return value as this layout's own root, which is the
    // view bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.layout_item_fragment_viper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemFragmentViperBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viper_to_user_setting;
      LinearLayout viperToUserSetting = rootView.findViewById(id);
      if (viperToUserSetting == null) {
        break missingId;
      }

      id = R.id.viper_un_read_msg;
      TextView viperUnReadMsg = rootView.findViewById(id);
      if (viperUnReadMsg == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null. A root that is not a LinearLayout
      // throws ClassCastException at this cast.
      return new LayoutItemFragmentViperBinding((LinearLayout) rootView, ivIcon, tvTitle,
          viperToUserSetting, viperUnReadMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tx_custom_bind layout: a LinearLayout root with TextViews under copy_btn,
 * dialog_cancel and dialog_save, one ImageView and two more TextViews. Every instance comes from
 * bind, which searches the root's subtree for six ids in order. On the first missing id it throws
 * a NullPointerException naming it, so callers never see a binding with an absent view. The fields
 * are final and public; this class sets no listeners or text on them.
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

public final class TxCustomBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * copyBtn, dialogCancel and dialogSave are typed as TextView, so the lookup throws
   * ClassCastException only if the layout gives those ids a view that is not a TextView. A Button,
   * being a TextView subclass, still passes.
   */
  @NonNull
  public final TextView copyBtn;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogSave;

  @NonNull
  public final ImageView itemBindImgTip;

  @NonNull
  public final TextView itemBindTip;

  @NonNull
  public final TextView itemBindUrlTip;

  private TxCustomBindBinding(@NonNull LinearLayout rootView, @NonNull TextView copyBtn,
      @NonNull TextView dialogCancel, @NonNull TextView dialogSave,
      @NonNull ImageView itemBindImgTip, @NonNull TextView itemBindTip,
      @NonNull TextView itemBindUrlTip) {
    this.rootView = rootView;
    this.copyBtn = copyBtn;
    this.dialogCancel = dialogCancel;
    this.dialogSave = dialogSave;
    this.itemBindImgTip = itemBindImgTip;
    this.itemBindTip = itemBindTip;
    this.itemBindUrlTip = itemBindUrlTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TxCustomBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TxCustomBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tx_custom_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TxCustomBindBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Order matters only for the error message. With copy_btn and dialog_save both missing, the
      // break at copy_btn leaves id there, and copy_btn is the name reported.
      id = R.id.copy_btn;
      TextView copyBtn = rootView.findViewById(id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.dialog_cancel;
      TextView dialogCancel = rootView.findViewById(id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_save;
      TextView dialogSave = rootView.findViewById(id);
      if (dialogSave == null) {
        break missingId;
      }

      id = R.id.item_bind_img_tip;
      ImageView itemBindImgTip = rootView.findViewById(id);
      if (itemBindImgTip == null) {
        break missingId;
      }

      id = R.id.item_bind_tip;
      TextView itemBindTip = rootView.findViewById(id);
      if (itemBindTip == null) {
        break missingId;
      }

      id = R.id.item_bind_url_tip;
      TextView itemBindUrlTip = rootView.findViewById(id);
      if (itemBindUrlTip == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only when all six views were found.
      return new TxCustomBindBinding((LinearLayout) rootView, copyBtn, dialogCancel, dialogSave,
          itemBindImgTip, itemBindTip, itemBindUrlTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

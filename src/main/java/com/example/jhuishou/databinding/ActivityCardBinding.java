/*
 * Binds the views of the card layout so that code can reach them as typed fields instead of
 * repeated id lookups. A caller either inflates the layout through one of the inflate methods or
 * passes an already inflated root to bind. Both paths end in bind, which looks up each required
 * view by id and throws with the resource name of the first one not found. Otherwise it builds the
 * instance through the private constructor. The layout root must be a LinearLayout, since bind
 * casts it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.jhuishou.R;

public final class ActivityCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView cardBack;

  @NonNull
  public final LinearLayout cardNoticeLl;

  @NonNull
  public final LinearLayout cardNoticeTitleLl;

  @NonNull
  public final TextView cardNoticeTv;

  @NonNull
  public final RecyclerView cardTypeList;

  @NonNull
  public final TextView cardTypeTv;

  @NonNull
  public final LinearLayout cardValueCheckLl;

  @NonNull
  public final LinearLayout cardValueClassLl;

  @NonNull
  public final TextView cardValueTv;

  @NonNull
  public final LinearLayout customCardLl;

  @NonNull
  public final TextView openKf;

  @NonNull
  public final TextView recyclingPriceTv;

  /**
   * Not looked up by id: bind fills it with the root itself cast to LinearLayout, so it refers to
   * the same object as root.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView speedDescTv;

  @NonNull
  public final TextView submitCard;

  @NonNull
  public final LinearLayout termLl;

  @NonNull
  public final TextView termTv;

  @NonNull
  public final TextView toHslc;

  @NonNull
  public final TextView toSms;

  @NonNull
  public final TextView toZrjc;

  /**
   * Private so that every instance comes from bind, after all required views have been found.
   */
  private ActivityCardBinding(@NonNull LinearLayout root, @NonNull ImageView cardBack,
      @NonNull LinearLayout cardNoticeLl, @NonNull LinearLayout cardNoticeTitleLl,
      @NonNull TextView cardNoticeTv, @NonNull RecyclerView cardTypeList,
      @NonNull TextView cardTypeTv, @NonNull LinearLayout cardValueCheckLl,
      @NonNull LinearLayout cardValueClassLl, @NonNull TextView cardValueTv,
      @NonNull LinearLayout customCardLl, @NonNull TextView openKf,
      @NonNull TextView recyclingPriceTv, @NonNull LinearLayout rootView,
      @NonNull TextView speedDescTv, @NonNull TextView submitCard, @NonNull LinearLayout termLl,
      @NonNull TextView termTv, @NonNull TextView toHslc, @NonNull TextView toSms,
      @NonNull TextView toZrjc) {
    this.root = root;
    this.cardBack = cardBack;
    this.cardNoticeLl = cardNoticeLl;
    this.cardNoticeTitleLl = cardNoticeTitleLl;
    this.cardNoticeTv = cardNoticeTv;
    this.cardTypeList = cardTypeList;
    this.cardTypeTv = cardTypeTv;
    this.cardValueCheckLl = cardValueCheckLl;
    this.cardValueClassLl = cardValueClassLl;
    this.cardValueTv = cardValueTv;
    this.customCardLl = customCardLl;
    this.openKf = openKf;
    this.recyclingPriceTv = recyclingPriceTv;
    this.rootView = rootView;
    this.speedDescTv = speedDescTv;
    this.submitCard = submitCard;
    this.termLl = termLl;
    this.termTv = termTv;
    this.toHslc = toHslc;
    this.toSms = toSms;
    this.toZrjc = toZrjc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand afterward, so the
    // returned root is the layout's own root rather than the parent; passing a parent still lets
    // it supply layout params.
    View root = inflater.inflate(R.layout.activity_card, parent, false);
    // If attachToParent is true, the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    // Lookups run in alphabetical order of id name, so when several views are missing, the one
    // reported is the first in that order, e.g. card_notice_ll before term_tv.
    missingId: {
      id = R.id.card_back;
      ImageView cardBack = rootView.findViewById(id);
      if (cardBack == null) {
        break missingId;
      }

      id = R.id.card_notice_ll;
      LinearLayout cardNoticeLl = rootView.findViewById(id);
      if (cardNoticeLl == null) {
        break missingId;
      }

      id = R.id.card_notice_title_ll;
      LinearLayout cardNoticeTitleLl = rootView.findViewById(id);
      if (cardNoticeTitleLl == null) {
        break missingId;
      }

      id = R.id.card_notice_tv;
      TextView cardNoticeTv = rootView.findViewById(id);
      if (cardNoticeTv == null) {
        break missingId;
      }

      id = R.id.card_type_list;
      RecyclerView cardTypeList = rootView.findViewById(id);
      if (cardTypeList == null) {
        break missingId;
      }

      id = R.id.card_type_tv;
      TextView cardTypeTv = rootView.findViewById(id);
      if (cardTypeTv == null) {
        break missingId;
      }

      id = R.id.card_value_check_ll;
      LinearLayout cardValueCheckLl = rootView.findViewById(id);
      if (cardValueCheckLl == null) {
        break missingId;
      }

      id = R.id.card_value_class_ll;
      LinearLayout cardValueClassLl = rootView.findViewById(id);
      if (cardValueClassLl == null) {
        break missingId;
      }

      id = R.id.card_value_tv;
      TextView cardValueTv = rootView.findViewById(id);
      if (cardValueTv == null) {
        break missingId;
      }

      id = R.id.custom_card_ll;
      LinearLayout customCardLl = rootView.findViewById(id);
      if (customCardLl == null) {
        break missingId;
      }

      id = R.id.open_kf;
      TextView openKf = rootView.findViewById(id);
      if (openKf == null) {
        break missingId;
      }

      id = R.id.recycling_price_tv;
      TextView recyclingPriceTv = rootView.findViewById(id);
      if (recyclingPriceTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; any missing view looked up
      // before this point is reported first.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.speed_desc_tv;
      TextView speedDescTv = rootView.findViewById(id);
      if (speedDescTv == null) {
        break missingId;
      }

      id = R.id.submit_card;
      TextView submitCard = rootView.findViewById(id);
      if (submitCard == null) {
        break missingId;
      }

      id = R.id.term_ll;
      LinearLayout termLl = rootView.findViewById(id);
      if (termLl == null) {
        break missingId;
      }

      id = R.id.term_tv;
      TextView termTv = rootView.findViewById(id);
      if (termTv == null) {
        break missingId;
      }

      id = R.id.to_hslc;
      TextView toHslc = rootView.findViewById(id);
      if (toHslc == null) {
        break missingId;
      }

      id = R.id.to_sms;
      TextView toSms = rootView.findViewById(id);
      if (toSms == null) {
        break missingId;
      }

      id = R.id.to_zrjc;
      TextView toZrjc = rootView.findViewById(id);
      if (toZrjc == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The arguments must stay in the
      // constructor's parameter order, since several share a type and a swap would still compile.
      return new ActivityCardBinding((LinearLayout) rootView, cardBack, cardNoticeLl,
          cardNoticeTitleLl, cardNoticeTv, cardTypeList, cardTypeTv, cardValueCheckLl,
          cardValueClassLl, cardValueTv, customCardLl, openKf, recyclingPriceTv, rootView1,
          speedDescTv, submitCard, termLl, termTv, toHslc, toSms, toZrjc);
    }
    // Turns the numeric id left by the break into its full resource name, in the form
    // package:id/name, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this exception rather than a partial binding when the layout lacks a required
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

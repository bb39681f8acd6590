/*
 * Binds the credit recovery layout's back icon, text views and WebView to typed fields. Either
 * inflate method inflates the layout and passes the root to bind. Bind finds each required view by
 * id, throws naming the first one absent, and otherwise calls the private constructor. The root
 * must be a LinearLayout because bind casts it.
 */
package com.example.jhuishou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.jhuishou.R;

public final class ActivityCreditRecoveryBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the other fields, it is the root itself, not a view found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardBack;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvOpenAlready;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  /**
   * Private, so an instance exists only once bind has found every view.
   */
  private ActivityCreditRecoveryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cardBack, @NonNull TextView tvClose, @NonNull TextView tvContent,
      @NonNull TextView tvOpen, @NonNull TextView tvOpenAlready, @NonNull TextView tvTitle,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.cardBack = cardBack;
    this.tvClose = tvClose;
    this.tvContent = tvContent;
    this.tvOpen = tvOpen;
    this.tvOpenAlready = tvOpenAlready;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreditRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreditRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout root. Attaching is done below only when
    // asked, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_credit_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreditRecoveryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    // Checks run from card_back through web_view in alphabetical order, which decides which id is
    // named when more than one is absent.
    missingId: {
      id = R.id.card_back;
      ImageView cardBack = rootView.findViewById(id);
      if (cardBack == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = rootView.findViewById(id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_open_already;
      TextView tvOpenAlready = rootView.findViewById(id);
      if (tvOpenAlready == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityCreditRecoveryBinding((LinearLayout) rootView, cardBack, tvClose,
          tvContent, tvOpen, tvOpenAlready, tvTitle, webView);
    }
    // Converts the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

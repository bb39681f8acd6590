/*
 * Binds the URL web layout's back icon, title bar, title text and WebView to typed fields. Both
 * inflate methods inflate the layout and pass the root to bind. Bind finds each of the four views
 * by id, throws with the resource name of the first one missing, and casts the root to
 * LinearLayout to build the instance.
 */
package com.example.jhuishou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.jhuishou.R;

public final class ActivityUrlWebBinding implements ViewBinding {
  /**
   * The layout root; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardBack;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final WebView webView;

  /**
   * Private; only bind constructs instances.
   */
  private ActivityUrlWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView cardBack,
      @NonNull RelativeLayout rlTitle, @NonNull TextView titleTv, @NonNull WebView webView) {
    this.rootView = rootView;
    this.cardBack = cardBack;
    this.rlTitle = rlTitle;
    this.titleTv = titleTv;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUrlWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUrlWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the result is the layout root, then attaches below
    // only on request; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_url_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUrlWebBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below with its id.
    int id;
    // Lookups run card_back, rl_title, title_tv, web_view, and this order decides the id reported
    // when several are absent.
    missingId: {
      id = R.id.card_back;
      ImageView cardBack = rootView.findViewById(id);
      if (cardBack == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityUrlWebBinding((LinearLayout) rootView, cardBack, rlTitle, titleTv,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

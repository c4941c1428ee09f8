/*
 * Inflates fragment_base_neweb and holds its ConstraintLayout root plus the DefaultWebView and
 * ProgressBar found under it. Both inflate overloads funnel into bind, which looks up the two
 * children by id and throws if either is absent, so a binding built by bind never holds null
 * views.
 */
package com.netease.daxue.databinding;

import android.view.View;
import android.widget.ProgressBar;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.netease.daxue.R;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.sdk.h5default.DefaultWebView;

public final class FragmentBaseNewebBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DefaultWebView webView;

  @NonNull
  public final ProgressBar progressBar;

  public FragmentBaseNewebBinding(@NonNull ConstraintLayout rootView,
      @NonNull DefaultWebView webView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.webView = webView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseNewebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseNewebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout params;
    // addView below attaches the root when requested.
    View root = inflater.inflate(R.layout.fragment_base_neweb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseNewebBinding bind(@NonNull View rootView) {
    DefaultWebView webView = rootView.findViewById(R.id.vDefaultWebView);
    ProgressBar progressBar = rootView.findViewById(R.id.vLoading);
    // A missing child is reported by its resource name; if both are missing, the message names
    // vDefaultWebView because that check comes first.
    if (webView == null || progressBar == null) {
      throw new NullPointerException("Missing required view in fragment_base_neweb: "
          + rootView.getResources().getResourceName(webView == null ? R.id.vDefaultWebView : R.id.vLoading));
    }
    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new FragmentBaseNewebBinding((ConstraintLayout) rootView, webView, progressBar);
  }

}

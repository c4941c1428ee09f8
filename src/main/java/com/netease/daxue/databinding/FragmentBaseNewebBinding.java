package com.netease.daxue.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.sdk.h5default.DefaultWebView;

/**
 * View binding whose ConstraintLayout root holds a DefaultWebView and a ProgressBar.
 */
public final class FragmentBaseNewebBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DefaultWebView webView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * All three views must be non-null and come from the same inflated layout.
   */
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

}

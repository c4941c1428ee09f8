/*
 * Inflates or binds the dialog layout and holds its root plus four required views, failing at once
 * if any is absent. Both inflate methods go through bind, which looks the views up by ID in order
 * and builds the binding only when all four are found.
 */
package com.netease.daxue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.daxue.R;

/**
 * View binding for dialog_privacy: a LinearLayout root with the title, the agreement text and
 * the agree (toAgree) / cancel (toLook) buttons.
 */
public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView content;

  /**
   * agreeButton is the view with ID toAgree and cancelButton the one with toLook; the field names
   * differ from the IDs.
   */
  @NonNull
  public final Button agreeButton;

  @NonNull
  public final Button cancelButton;

  private DialogPrivacyBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView content, @NonNull Button agreeButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.title = title;
    this.content = content;
    this.agreeButton = agreeButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, because inflating with attach true
    // would return the parent instead of this root. attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyBinding bind(@NonNull View rootView) {
    // id always holds the last ID looked up, so the exception names the first missing view. With
    // title and content found but toAgree absent, the message names toAgree.
    int id = R.id.title;
    TextView title = rootView.findViewById(id);
    if (title != null) {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content != null) {
        id = R.id.toAgree;
        Button agreeButton = rootView.findViewById(id);
        if (agreeButton != null) {
          id = R.id.toLook;
          Button cancelButton = rootView.findViewById(id);
          if (cancelButton != null) {
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new DialogPrivacyBinding((LinearLayout) rootView, title, content, agreeButton,
                cancelButton);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

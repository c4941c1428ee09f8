/*
 * Implements ViewBinding with a getRoot that returns null and holds no views or fields.
 */
package com.netease.daxue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPermissionsBinding implements ViewBinding {
  @NonNull @Override
  public View getRoot() {
    return null;
  }
}

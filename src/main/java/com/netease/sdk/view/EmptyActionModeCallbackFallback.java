/*
 * Same no-menu ActionMode callback, used by NTESWebView's untyped startActionMode when the first
 * attempt throws.
 */
package com.netease.sdk.view;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * 不创建任何菜单的ActionMode回调
 */
public final class EmptyActionModeCallbackFallback implements ActionMode.Callback{
    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // False tells the framework not to create the mode, so no selection menu appears.
        return false;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
    }
}

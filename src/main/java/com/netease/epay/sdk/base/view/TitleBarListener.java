/*
 * Callbacks a title bar exposes: setting its title text and back and close actions.
 */
package com.netease.epay.sdk.base.view;

import android.view.View;

public interface TitleBarListener {
    void setTitle(String title);

    void setBackListener(View.OnClickListener listener);

    void setCloseListener(View.OnClickListener listener);
}

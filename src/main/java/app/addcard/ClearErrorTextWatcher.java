/*
 * Text watcher for the card info page that hides the fragment's mask view once a field contains
 * text.
 */
package app.addcard;

import android.text.Editable;
import android.view.View;

import addcard.AddCardInfoFragment;
import dialog.SimpleTextWatcher;

/**
 * 当用户开始输入时，隐藏 maskView。
 */
public final class ClearErrorTextWatcher extends SimpleTextWatcher {

    public final AddCardInfoFragment fragment;

    public ClearErrorTextWatcher(AddCardInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Deleting back to empty does not bring the mask back, and a missing mask view is skipped.
        if (s != null && s.length() > 0 && fragment.maskView != null) {
            fragment.maskView.setVisibility(View.GONE);
        }
    }
}

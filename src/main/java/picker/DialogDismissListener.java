/*
 * Click listener that dismisses the folder popup it was built with, whichever view was clicked.
 */
package picker;

import android.view.View;

import com.netease.epay.brick.picpick.FolderPopupWindow;

public final class DialogDismissListener implements View.OnClickListener {
    public final FolderPopupWindow dialog;

    public DialogDismissListener(FolderPopupWindow window) {
        dialog = window;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}

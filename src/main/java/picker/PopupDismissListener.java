/*
 * When the folder popup closes, puts the epaypp_jianhao drawable back on the right side of the
 * activity's title text.
 */
package picker;

import android.widget.PopupWindow;

import com.netease.epay.brick.picpick.ImagePickerActivity;
import com.netease.epay.brick.picpick.R;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ImagePickerActivity activity;

    public PopupDismissListener(ImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        // The arguments are the left, top, right and bottom drawable resources, where 0 means
        // none.
        activity.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.epaypp_jianhao, 0);
    }
}

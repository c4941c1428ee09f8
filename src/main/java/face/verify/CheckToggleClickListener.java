/*
 * A clickable span that flips the host activity's checkbox on each tap, so tapping the linked
 * words acts like tapping the box.
 */
package face.verify;

import android.view.View;

import androidx.annotation.NonNull;

import com.netease.epay.sdk.base.util.LinkClickableSpan;
import com.netease.epay.sdk.face.ui.FaceBeginBaseActivity;

public final class CheckToggleClickListener extends LinkClickableSpan {
    public final FaceBeginBaseActivity host;

    public CheckToggleClickListener(FaceBeginBaseActivity host, Integer num) {
        super(num);
        this.host = host;
    }

    @Override
    public final void onClick(@NonNull View view) {
        // Reads host.checkBox directly, so the host must have set that field before the span can
        // be clicked.
        this.host.checkBox.setChecked(!this.host.checkBox.isChecked());
    }
}

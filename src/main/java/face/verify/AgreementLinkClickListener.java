/*
 * A clickable span in the face-verification start screen that opens its URL in WebViewActivity,
 * hosted by the given activity, when the linked text is tapped.
 */
package face.verify;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.LinkClickableSpan;
import com.netease.epay.sdk.face.ui.FaceBeginBaseActivity;

public final class AgreementLinkClickListener extends LinkClickableSpan {
    public final FaceBeginBaseActivity host;
    public final String url;

    public AgreementLinkClickListener(FaceBeginBaseActivity host, Integer num, String str) {
        super(num);
        this.host = host;
        this.url = str;
    }

    @Override
    public final void onClick(@NonNull View view) {
        String str = this.url;
        // TextUtils.isEmpty treats null and "" alike, so a span built without a URL ignores taps.
        if (!TextUtils.isEmpty(str)) {
            WebViewActivity.start(this.host, str);
        }
    }
}

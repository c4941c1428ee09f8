/*
 * Contract for one relegation condition: init receives a Context and shouldRelegate gives that
 * condition's answer.
 */
package crypto.relegate;

import android.content.Context;

public interface RelegateCheck {
    boolean shouldRelegate();
    void init(Context context);
}

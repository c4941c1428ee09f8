/*
 * Static hook that takes the Application. The method body is empty, so a call returns at once.
 */
package privacy;

import android.app.Application;

/** The payment SDK's one-time privacy init (Epay.tryShowAppPrivacy); the tree gives it no steps. */
public final class PrivacyInit {
    public static void init(Application application) {
    }
}

package app.auth;

import app.request.JsonSource;

/** Fingerprint pay opening after a pay: the request the open_fingerprint_pay.htm call sends. */
public final class AuthFlow {
    /** The pending opening request; set when the user chose fingerprint pay before paying. */
    public interface Callback extends JsonSource {
    }
}

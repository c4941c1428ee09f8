/*
 * Maps error codes to ErrorCodeEntry rows; ErrorCodeLoader fills the map and mapErrorCode reads
 * it. Every access goes through lock. Readers call waitForLoad while holding it, and wait()
 * releases the lock until the loader sets loaded and calls notifyAll. The singleton's context must
 * be set before the loader runs.
 */
package errorcode;

import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.sdk.base.util.DebugLog;
import com.netease.epay.sdk.base.util.EpayLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ErrorCodeManager {
    public Context context;
    public HashMap mappings;
    public final Object lock = new Object();
    public boolean loaded = false;

    public static ErrorCodeManager instance;

    /**
     * Creates the shared instance on the first call; setting context and starting the load are
     * left to callers.
     */
    public static ErrorCodeManager getInstance() {
        if (instance == null) {
            instance = new ErrorCodeManager();
        }
        return instance;
    }

    /**
     * Returns the entry's mappingCode when it is non-empty and otherwise returns the input. For
     * example, with no entry for "FC1234" the result is "FC1234". The call blocks until loading
     * has finished.
     */
    public final String mapErrorCode(String code) {
        synchronized (this.lock) {
            waitForLoad();
            if (this.mappings != null && !this.mappings.isEmpty()) {
                ErrorCodeEntry errorCodeEntry = (ErrorCodeEntry) this.mappings.get(code);
                if (errorCodeEntry != null && !TextUtils.isEmpty(errorCodeEntry.mappingCode)) {
                    return errorCodeEntry.mappingCode;
                }
                return code;
            }
            // When the table was never filled or holds no entries, each call logs a debug message
            // and returns the original code.
            DebugLog.postToHandler(3, "MappingErrorManager", "Mapping error is empty");
            return code;
        }
    }

    public final void parseErrorCodes(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (this.mappings == null) {
            // Later calls add to the same map, and a repeated code replaces the entry stored
            // before it.
            this.mappings = new HashMap(100);
        }
        try {
            JSONArray jSONArray = new JSONObject(json).getJSONArray("errorCodes");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                ErrorCodeEntry errorCodeEntry = new ErrorCodeEntry();
                // optString yields "" for an absent field, so a missing mappingCode or level
                // counts as empty and lookups skip it.
                errorCodeEntry.code = jSONObject.optString("code");
                errorCodeEntry.mappingCode = jSONObject.optString("mappingCode");
                errorCodeEntry.level = jSONObject.optString("level");
                this.mappings.put(errorCodeEntry.code, errorCodeEntry);
            }
        } catch (Exception e) {
            // A malformed document is reported, and the entries parsed before the error stay in
            // the map.
            EpayLog.reportException("EP0112_P", e);
        }
    }

    public final void waitForLoad() {
        boolean interrupted = false;
        // The loop guards against spurious wakeups; the caller must hold lock here, or wait()
        // throws.
        while (!this.loaded) {
            try {
                this.lock.wait();
            } catch (InterruptedException e) {
                EpayLog.reportException("EP01E9", e);
                interrupted = true;
            } catch (Exception e2) {
                EpayLog.reportException("EP0113", e2);
            }
        }
        // Interrupts are absorbed while waiting, and the flag is set again afterwards so the
        // calling thread still sees it.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}

/*
 * Immutable description of a business: a numeric code plus a server-side name and a report name,
 * with getParams picking between the two names.
 */
package biz;

import app.config.BizTypes;

/**
 * A business the SDK runs: its code, the server's business name and the name used in reports.
 */
public class BizType2 {
    /**
     * Both names are null, so getParams returns null for either choice.
     */
    public static final BizType2 ORIGINAL_BIZ = new BizType2(BizTypes.ORIGINAL_BIZ_TYPE, null, null);

    private final int code;
    private final String serverName;
    private final String name;

    public BizType2(int code, String serverName, String name) {
        this.code = code;
        this.serverName = serverName;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The name reported for this business: the server's name, or (serverSide false) the SDK's. */
    public String getParams(boolean serverSide) {
        // For example, new BizType2(1, "pay", "Pay") gives "pay" for true and "Pay" for false.
        return serverSide ? serverName : name;
    }
}

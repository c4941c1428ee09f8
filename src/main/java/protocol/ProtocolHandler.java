/*
 * Builds the router from the intent handler and copies its supportedDomain flag a single time.
 */
package protocol;

import web.client.IntentUrlHandler;
import web.client.WebProtocolRouter;

/**
 * URL/JS-bridge routing of one WebView: the router (transfer:// calls, registered URL handlers,
 * intents) and the cached JSON list of the bridge calls it supports.
 */
public final class ProtocolHandler {
    public WebProtocolRouter router;
    public boolean supportedDomain;
    /**
     * Starts true, paired with supportedApiJson, which starts as an empty JSON array.
     */
    public boolean apiJsonDirty = true;
    public String supportedApiJson = "[]";

    public ProtocolHandler(IntentUrlHandler intentUrlHandler) {
        this.router = new WebProtocolRouter(intentUrlHandler);
        // The value is copied at construction, so later changes to router.supportedDomain are not
        // reflected here.
        this.supportedDomain = router.supportedDomain;
    }
}

/*
 * Holds, in two public fields that start null, the protocol handler and the container that a
 * WebView client works with.
 */
package webcore;

import com.netease.sdk.view.WebViewContainer;

import protocol.ProtocolHandler;
import webapi.WebViewClientInterface;

/**
 * The WebView-client side of one NTESWebView as the container sees it: its protocol routing and
 * the container it is attached to.
 */
public class BaseWebViewClient implements WebViewClientInterface {
    public ProtocolHandler protocolHandler;
    public WebViewContainer container;
}

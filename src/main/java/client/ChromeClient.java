/*
 * Holds the container that chrome events are forwarded to; ChromeListener only marks that role and
 * has no methods.
 */
package client;

import com.netease.sdk.view.WebViewContainer;

import webapi.WebChromeClientInterface;

/**
 * The container's chrome-client: NTESWebChromeClient forwards progress, title and custom-view
 * events to the container set here.
 */
public class ChromeClient implements WebChromeClientInterface {

    /** The container that receives the chrome events (WebViewContainer). */
    public interface ChromeListener {
    }

    public WebViewContainer container;
}

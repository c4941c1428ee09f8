package scheme;

/**
 * Receiver of the page's answer to a message the container sent (WebViewContainer.sendMessage);
 * ResponseCallback hands the answer to it.
 */
public interface SchemeHandler<C> {
}

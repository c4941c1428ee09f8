/*
 * shouldSuggest answers per event type; triggerSuggestAction receives the suggestion and its error
 * code.
 */
package suggest;

/** A page that acts on the server's suggested action for an error. */
public interface SuggestActionListener {
    boolean shouldSuggest(String eventType);

    void triggerSuggestAction(String suggest, String errorCode);
}

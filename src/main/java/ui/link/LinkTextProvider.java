package ui.link;

/**
 * Single-method interface whose implementers return an int through getLinkTextRes.
 */
public interface LinkTextProvider {
    int getLinkTextRes();
}

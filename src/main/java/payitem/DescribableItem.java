/*
 * Extends CardBase, so a card entry can also answer showDesc.
 */
package payitem;

import app.model.CardBase;

/** A pay option that decides itself whether its description line shows. */
public interface DescribableItem extends CardBase {
    boolean showDesc();
}

/*
 * Holds one selectable item, in which the title seeds the label and id and the selection can
 * change after construction.
 */
package app.model;

import com.netease.epay.sdk.transport.R;

public final class ItemConfig {
    public final boolean deselected;
    public final String hint;
    public final String id;
    public String label;
    public boolean selected = false;
    public String title;
    public int titleRes = R.string.epaysdk_add_bankcard;
    public int count;

    public ItemConfig(String title, String hint, boolean selected) {
        this.title = title;
        this.label = title;
        this.id = title;
        this.hint = hint;
        this.selected = selected;
        // deselected is fixed at construction as the opposite of the initial selected value and
        // does not follow later changes to selected.
        this.deselected = !selected;
    }
}

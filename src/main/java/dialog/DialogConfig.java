/*
 * Two-button dialog description: subclasses supply title, confirm text and confirm action. The
 * subtitle defaults to null, the cancel text to 取消, and the cancel action to nothing.
 */
package dialog;

public abstract class DialogConfig {
    public abstract String getTitle();

    public String getSubtitle() {
        return null;
    }

    public abstract String getConfirmText();

    public String getCancelText() {
        return "取消";
    }

    public abstract void onConfirm();

    public void onCancel() {

    }
}

/*
 * Assembles a dialog inside a shared frame layout. The constructor creates the BaseDialog,
 * inflates the frame and looks up its default, custom and button containers. addButton inflates a
 * button view from a layout the caller supplies, wires its click handling and stores it in
 * buttons. A tap dismisses the dialog unless the listener returns true. The fields are public so
 * other code can fill in title, message, content and views before showing.
 */
package ray.toolkit.pocketx.widgets.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import dialogs.BaseDialog;
import dialogs.DialogButton;
import dialogs.ViewButton;

import ray.toolkit.pocketx.R;

/**
 * 对话框构建类
 */
@SuppressLint("InflateParams")
public class DialogBuilder {

    /**
     * Static, so one list is shared by every builder.
     */
    public static List<BaseDialog> allDialogs = new ArrayList<BaseDialog>();

    public enum Mode {
        OnlyMe, RefusedIfShowing, Cover
    }

    static {
        Mode mode = Mode.Cover;
    }


    public BaseDialog dialog = null;


    public View frameView = null;


    public LinearLayout defaultLayout = null;


    public FrameLayout customLayout = null;


    public LinearLayout buttonsLayout = null;

    public String title = null;

    public String message = null;

    public int contentId = -1;


    public View customView = null;

    public ArrayList<DialogButton> buttons = null;

    public Context context = null;

    public DialogBuilder(Context context) {
        this.context = context;
        this.dialog = new BaseDialog(context);
        // Inflated with a null parent because the dialog has no view attached yet; the class-level
        // SuppressLint covers this.
        this.frameView = LayoutInflater.from(context).inflate(
                R.layout.pocketx_dialog_frame, null);
        // Keeps the frame at least as wide as the dialog's minWidth.
        frameView.setMinimumWidth(dialog.minWidth);
        this.defaultLayout = (LinearLayout) frameView
                .findViewById(R.id.dialog_default_layout);
        this.customLayout = (FrameLayout) frameView
                .findViewById(R.id.dialog_custom_layout);
        this.buttonsLayout = (LinearLayout) frameView
                .findViewById(R.id.dialog_buttons_layout);
        // Starts with room for two buttons and grows as more are added.
        this.buttons = new ArrayList<DialogButton>(2);
    }

    public interface ButtonClickListener {

        /**
         * Return true to keep the dialog open; false lets the builder dismiss it.
         */
        boolean onClick(View view, DialogBuilder builder);
    }

    public DialogBuilder addButton(String title, int layoutId,
                                   final ButtonClickListener listener, Object tag) {
        // Each call inflates a fresh view from layoutId, so one button layout can serve several
        // buttons.
        final ViewButton button = new ViewButton(
                LayoutInflater.from(context).inflate(layoutId, null));
        button.setText(title);
        ((View) button.view).setTag(tag);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button with no listener simply dismisses the dialog.
                if (null == listener) {
                    DialogBuilder.this.dialog.dismiss();
                } else {
                    boolean handled = listener.onClick(v, DialogBuilder.this);
                    if (!handled) {
                        DialogBuilder.this.dialog.dismiss();
                    }
                }
            }
        });
        // The button is only stored in the list here; this method does not add it to
        // buttonsLayout.
        buttons.add(button);
        // Returns the builder so calls can be chained.
        return this;
    }

}

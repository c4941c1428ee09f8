/*
 * Row view for a pay-method list that inflates its own layout and exposes its child views for
 * callers to fill. The enabled state drives the look. When enabled, the row shows the arrow and
 * hides the message. When disabled, it dims the icon and label, hides the arrow and shows the
 * message. Selection only swaps the arrow image between check-on and check-off, and it is ignored
 * while the row is disabled.
 */
package app.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.base.view.NetLoadImageView;
import com.netease.epay.sdk.pay.R;

/**
 * 一般用于支付方式的列表
 */

public class PayChooseItemView extends FrameLayout {

    public TextView titleView;
    public TextView messageView;
    public TextView labelView;
    public TextView linkText;
    public View dividerView;
    public ImageView arrowIcon;
    public NetLoadImageView icon;

    public PayChooseItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.epaysdk_view_pay_choose_item, this);

        arrowIcon = findViewById(R.id.ivArrow);
        icon = findViewById(R.id.ivIcon);
        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        labelView = findViewById(R.id.tvLabel);
        linkText = findViewById(R.id.tvLink);
        dividerView = findViewById(R.id.vDivider);

        // The label starts hidden, so a caller that wants it must make it visible.
        labelView.setVisibility(View.GONE);

    }

    public void setDividerVisibility(boolean visible) {
        dividerView.setVisibility(visible ? View.VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);

        if (enabled) {
            icon.setAlpha(255);
            labelView.setAlpha(1f);
            // Enabling hides the message, so a message shown while disabled disappears until
            // setMessageVisibility(true) is called or the row is disabled again.
            messageView.setVisibility(GONE);
            arrowIcon.setVisibility(VISIBLE);
        } else {
            // The icon takes alpha on a 0 to 255 scale and the label on 0 to 1: 110 of 255 and
            // 0.43137255 (110/255) dim both to the same level.
            labelView.setAlpha(0.43137255f);
            icon.setAlpha(110);
            arrowIcon.setVisibility(GONE);
            messageView.setVisibility(VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageVisibility(boolean visible) {
        messageView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        // A disabled row keeps its current arrow image; disabling also hides the arrow, so no
        // check state shows then.
        if (!isEnabled()) {
            return;
        }
        arrowIcon.setImageResource(selected ? R.drawable.epaysdk_icon_check_on : R.drawable.epaysdk_icon_check_off);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}

/*
 * Click handler that flips holder.titleVisible and sets rightIcon to the choose icon when the flag
 * becomes true, the not-choose icon when false.
 */
package app.cardpay;

import android.view.View;

import com.netease.epay.sdk.pay.R;

public final class CheckToggleClickListener implements View.OnClickListener {
    public final TitleBarViews holder;

    public CheckToggleClickListener(TitleBarViews holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.rightIcon.setImageResource(holder.titleVisible ? R.drawable.epaysdk_icon_not_choose : R.drawable.epaysdk_icon_choose);
        holder.titleVisible = !holder.titleVisible;
    }
}

/*
 * Click handler that flips holder.subtitleVisible and sets leftIcon to the choose icon when the
 * flag becomes true, the not-choose icon when false.
 */
package app.cardpay;

import android.view.View;

import com.netease.epay.sdk.pay.R;

public final class ChoiceToggleClickListener implements View.OnClickListener {
    public final TitleBarViews holder;

    public ChoiceToggleClickListener(TitleBarViews holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.leftIcon.setImageResource(holder.subtitleVisible ? R.drawable.epaysdk_icon_not_choose : R.drawable.epaysdk_icon_choose);
        holder.subtitleVisible = !holder.subtitleVisible;
    }
}

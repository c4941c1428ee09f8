/*
 * List adapter for the pay method chooser. refresh assembles the items from DeviceInfo and
 * SessionState in display order. getView binds each item to a PayChooseItemView: title, enabled
 * state, message, an optional label and link, and a divider on every row but the last. Subclasses
 * add their own binding through onBindItem, which runs after the title and enabled state are set.
 */
package app.cardpay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import config.DependencyGovernConfig;
import devicedata.DeviceInfo;
import ui.link.LinkTextProvider;
import app.model.CardBase;
import payitem.DescribableItem;
import app.payment.model.BalancePayOption;
import app.payment.model.CachedPayInfo;
import app.payment.model.NewCardPayOption;
import app.pay.PayChooseItemView;
import app.session.SessionState;

import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.DensityUtil;

import java.util.ArrayList;

public class PaymentMethodAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Rows in display order; getItemId returns the position in this list.
     */
    public final ArrayList<CardBase> items;

    public PaymentMethodAdapter(FragmentActivity activity) {
        context = activity;
        items = new ArrayList<>();
        // The list is filled at construction, so the adapter has its rows before it is attached.
        refresh();
    }

    /**
     * Items are appended to the current list, which is empty when refresh is called from the
     * constructor.
     */
    public void refresh() {
        // Order built below: leading usable cards, the new-card or usable profile entry, the order
        // entry, the remaining cards, then the callback entry, and finally an unusable profile.
        int usableLatestCardIndex = -1;
        if (DeviceInfo.quickPayCardList != null && DeviceInfo.quickPayCardList.size() > 0) {
            // The loop stops at the first unusable card, so the index marks the end of the leading
            // usable run. Cards [usable, usable, unusable, usable] give index 1, and only the
            // first two are added here.
            for (int i = 0; i < DeviceInfo.quickPayCardList.size() && DeviceInfo.quickPayCardList.get(i).isUsable(); i++) {
                usableLatestCardIndex = i;
            }
            if (usableLatestCardIndex != -1) {
                items.addAll(DeviceInfo.quickPayCardList.subList(0, usableLatestCardIndex + 1));
            }
        }

        // With no profile, a fresh NewCardPayOption marked USEABLE takes its place. A usable
        // profile is added here; an unusable one is left for the end.
        if (SessionState.profile == null) {
            NewCardPayOption newCardPayOption = new NewCardPayOption();
            newCardPayOption.msg = null;
            newCardPayOption.useable = "USEABLE";
            items.add(newCardPayOption);
        } else if ("USEABLE".equals(SessionState.profile.useable))
            items.add(SessionState.profile);
        // The order entry is shown only when it carries a code.
        if (SessionState.orderInfo != null && SessionState.orderInfo.code != null) {
            items.add(SessionState.orderInfo);
        }

        if (DeviceInfo.quickPayCardList != null && DeviceInfo.quickPayCardList.size() > 0) {
            // Cards after the leading run go here, including usable ones that follow an unusable
            // card; in the example above, indices 2 and 3.
            if (usableLatestCardIndex + 1 < DeviceInfo.quickPayCardList.size())
                items.addAll(DeviceInfo.quickPayCardList.subList(usableLatestCardIndex + 1, DeviceInfo.quickPayCardList.size()));
        }

        // A usable callback entry is inserted at index 0, above every card; an unusable one is
        // appended. It is skipped when display is false.
        if (SessionState.payCallback != null && SessionState.payCallback.display) {
            if ("USEABLE".equals(SessionState.payCallback.useable))
                items.add(0, SessionState.payCallback);
            else
                items.add(SessionState.payCallback);
        }

        // An unusable profile goes after every other entry.
        if (SessionState.profile != null && !"USEABLE".equals(SessionState.profile.useable)) {
            items.add(SessionState.profile);
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, and a convertView is cast to PayChooseItemView. Label and link
        // visibility are set on each path, which clears the previous row's state.
        PayChooseItemView chooseItemView = convertView == null ? new PayChooseItemView(context, null) : (PayChooseItemView) convertView;
        // A null entry returns the recycled or blank view without binding.
        if (items.get(position) == null) return chooseItemView;

        final CardBase item = items.get(position);
        chooseItemView.setTitle(item.getTitle());
        chooseItemView.setEnabled(item.isUsable());

        onBindItem(chooseItemView, item);

        // message
        if (item instanceof DescribableItem) {
            // Describable items decide for themselves. Order and new-card items show a message
            // only when their description is non-empty. Other types keep the view's current
            // message visibility.
            chooseItemView.setMessageVisibility(((DescribableItem) item).showDesc());
        } else if (item instanceof CachedPayInfo.OrderInfo || item instanceof NewCardPayOption) {
            chooseItemView.setMessageVisibility(!TextUtils.isEmpty(item.getDesp()));
        }
        chooseItemView.setMessage(item.getDesp());

        // label
        if (TextUtils.isEmpty(item.getLabel())) {
            chooseItemView.labelView.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp1 = chooseItemView.titleView.getLayoutParams();
            if (lp1 instanceof FrameLayout.LayoutParams)
                ((FrameLayout.LayoutParams) lp1).rightMargin = 0;
            chooseItemView.titleView.setLayoutParams(lp1);
        } else {
            String label = item.getLabel();
            chooseItemView.labelView.setVisibility(View.VISIBLE);
            chooseItemView.labelView.setText(label);
            // The label is measured unconstrained so its width is known before layout. The title's
            // right margin becomes that width plus 10dp: if 10dp is 20px, an 80px label gives
            // 100px.
            chooseItemView.labelView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int leftMargin = DensityUtil.dpToPx(10, chooseItemView.getContext()) + chooseItemView.labelView.getMeasuredWidth();
            ViewGroup.LayoutParams lp2 = chooseItemView.titleView.getLayoutParams();
            if (lp2 instanceof FrameLayout.LayoutParams)
                ((FrameLayout.LayoutParams) lp2).rightMargin = leftMargin;
            chooseItemView.titleView.setLayoutParams(lp2);
        }

        // link text
        if (item instanceof LinkTextProvider && ((LinkTextProvider) item).getLinkTextRes() != 0) {
            LinkTextProvider clickable = (LinkTextProvider) item;
            int linkRes = clickable.getLinkTextRes();

            CardClickListener cardClickListener = new CardClickListener(item);
            chooseItemView.linkText.setVisibility(View.VISIBLE);
            chooseItemView.linkText.setText(linkRes);
            chooseItemView.linkText.setOnClickListener(cardClickListener);
            chooseItemView.linkText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // This margin replaces the one set for a label, so with both present the title clears
            // only the link width.
            int marginRight = chooseItemView.linkText.getMeasuredWidth();
            // 有link的话需要给title文字留出位置
            ViewGroup.LayoutParams lp = chooseItemView.titleView.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams)
                ((FrameLayout.LayoutParams) lp).rightMargin = marginRight;
            chooseItemView.titleView.setLayoutParams(lp);

            // When isDemotedForSdk holds for the hkeVerifyProtected rule, the app is the epay app,
            // and a balance option needs a certificate installed, the link is hidden. The message
            // is then replaced by the rule's description, or by a fixed daily-limit text.
            if (DependencyGovernConfig.isDemotedForSdk(DependencyGovernConfig.getInstance().hkeVerifyProtected)
                    && AppUtils.isEpayApp(context)
                    && item instanceof BalancePayOption
                    && TextUtils.equals("NEED_INSTALL_CERTIFICATE", ((BalancePayOption) item).useable)) {
                chooseItemView.linkText.setVisibility(View.GONE);
                DependencyGovernConfig config = DependencyGovernConfig.getInstance();
                DependencyGovernConfig.ProtectionRule rule = config.hkeVerifyProtected;
                String desc = (rule != null && !TextUtils.isEmpty(rule.desc)) ? config.hkeVerifyProtected.desc : "当日额度超限";
                chooseItemView.setMessage(desc);
            }
        } else chooseItemView.linkText.setVisibility(View.GONE);

        // line separator
        chooseItemView.setDividerVisibility(position == getCount() - 1 ? false : true);
        return chooseItemView;
    }

    /**
     * Empty hook. Later steps in getView can overwrite the message, label, link and title margin
     * set here.
     */
    public void onBindItem(PayChooseItemView chooseItemView, CardBase item) {
    }
}

/*
 * Coupon chooser made of a header row for using no coupon plus a list of the session's coupons.
 * The header's icon is checked when no coupon in SessionState.payInfo is marked. The adapter gets
 * the coupons, the marked index and a CouponChooseListener that updates the marks and dismisses.
 * Header clicks go to ChooseIconClickListener and back goes to DismissPayingClickListener. A
 * LightDarkModeRunnable is posted to the list's message queue, and the content is returned wrapped
 * in a MockDialogFragmentLayout.
 */
package app.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.pay.R;

import app.cardpay.ChooseIconClickListener;
import app.cardpay.DismissPayingClickListener;
import app.cardpay.LightDarkModeRunnable;
import app.payment.model.InstallmentPlan;
import app.session.SessionState;
import app.ui.FullScreenDialog;

import java.util.ArrayList;

/**
 * 优惠券列表
 */
public class UnionDiscountFragment extends SdkFragment implements FullScreenDialog {
    public int selectedIndex;
    public View headerView;
    public ImageView chooseIcon;
    public DiscountAdapter adapter;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.epaysdk_frag_union_discount, null);
        headerView = inflater.inflate(R.layout.epaysdk_union_discount_item, null);
        chooseIcon = headerView.findViewById(R.id.ivChoose);
        // -1 means no coupon is marked; if several are marked, the first one wins.
        selectedIndex = -1;
        if (null != SessionState.payInfo && null != SessionState.payInfo.couponInfos) {
            for (int i = 0; i < SessionState.payInfo.couponInfos.size(); i++) {
                if (SessionState.payInfo.couponInfos.get(i).isMark) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // Marks [false, true] give selectedIndex 1 and an unchecked header, while no marks give -1
        // and a checked header.
        chooseIcon.setImageResource(selectedIndex == -1 ? R.drawable.epaysdk_icon_choose : R.drawable.epaysdk_icon_not_choose);
        chooseIcon.setSelected(selectedIndex == -1);
        headerView.setOnClickListener(new ChooseIconClickListener(UnionDiscountFragment.this));
        FragmentTitleBar ftb = v.findViewById(R.id.ftb);
        ListView lv = v.findViewById(R.id.lvDiscount);
        adapter = new DiscountAdapter(this);
        ArrayList<InstallmentPlan.CouponInfo> couponInfos = SessionState.payInfo == null ? null : SessionState.payInfo.couponInfos;
        // With no coupons, the adapter gets an empty list, so only the header row shows.
        adapter.coupons = couponInfos == null ? new ArrayList<>() : couponInfos;
        adapter.selectedPosition = selectedIndex;
        adapter.listener = new CouponChooseListener(UnionDiscountFragment.this);
        // The header is added before setAdapter, the order that older ListView versions require.
        lv.addHeaderView(headerView, null, true);
        lv.setAdapter(adapter);
        ftb.setBackListener(new DismissPayingClickListener(this));
        lv.post(new LightDarkModeRunnable(this));
        return new MockDialogFragmentLayout(getActivity(), v);
    }


}

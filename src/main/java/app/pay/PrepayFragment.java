/*
 * Shows the prepaid-card account screen: the cards from the session's PrecardState, a toggle row
 * for using the card balance, and the deducted amount. The use flag is a static on PrecardState,
 * shared beyond this fragment. The toggle flips it, and refreshDiscount redraws the icon, the
 * amount text and the list from it. The toggle gets a click handler only when the session state
 * exists and is usable. Back dismisses the fragment and asks a PayingActivity host to recheck the
 * fingerprint. A scroll listener shows a top divider once the list is scrolled past a threshold,
 * and entry and clicks are reported to DataTracker.
 */
package app.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.DensityUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import app.cardpay.PrePayCardAdapter;
import app.payment.model.PrecardState;
import app.session.SessionState;
import app.track.DataTracker;

/**
 * 预付卡账户
 */
public class PrepayFragment extends SdkFragment {

    public FragmentTitleBar ftb;
    public ListView lv_prepay; //明细列表
    public TextView tv_prepay_discount;  //预付卡抵扣金额
    public View v_prepay_flag;   //可用余额是否抵扣
    public View v_divider;
    /**
     * Overwritten in onCreateView with the result of DensityUtil.dpToPx(8, ...).
     */
    public int scDis = 20;  //显示顶部分隔线的滚动阈值（像素）
    public PrePayCardAdapter prePayCardAdapter;
    public static final int initialIndex = 0;

    /**
     * Draws from the static PrecardState.selected; the argument supplies only deductionAmount, and
     * 0.00 is shown when the flag is off. In onCreateView, both the adapter and this call depend
     * on SessionState.channel being non-null, so a null channel skips both together after logging
     * an event.
     */
    public final void refreshDiscount(PrecardState precardState) {
        if(precardState == null) {
            EpayLog.logEvent("EP1946_P");
            return;
        }

        v_prepay_flag.setBackgroundResource(PrecardState.selected ? R.drawable.epaysdk_icon_choose : R.drawable.epaysdk_icon_not_choose);

        if (PrecardState.selected) {
            tv_prepay_discount.setText(getString(R.string.epaysdk_momey_discount, precardState.deductionAmount));
        } else {
            tv_prepay_discount.setText(getString(R.string.epaysdk_momey_discount, "0.00"));
        }
        prePayCardAdapter.notifyDataSetChanged();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataTracker.report("enter", "pay", "payEpayCard", null);
    }


    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.epaysdk_frag_prepay, null);

        lv_prepay = v.findViewById(R.id.lv_prepay);
        ftb = v.findViewById(R.id.ftb);
        v_prepay_flag = v.findViewById(R.id.v_prepay_flag);
        tv_prepay_discount = v.findViewById(R.id.tv_prepay_discount);
        v_divider = v.findViewById(R.id.v_divier);
        scDis = DensityUtil.dpToPx(8, getActivity());
        // This default icon remains when the channel is null, because refreshDiscount then returns
        // before drawing.
        v_prepay_flag.setBackgroundResource(R.drawable.epaysdk_icon_not_choose);
        PrecardState precardState = SessionState.channel;
        if (precardState != null && precardState.isUseable) {
            v.findViewById(R.id.ll_prepay_choose).setOnClickListener(chooseListener);
        }

        ftb.setBackListener(backListener);

        if (precardState != null) {
            prePayCardAdapter = new PrePayCardAdapter(getActivity(), precardState.precardList);
            lv_prepay.setAdapter(prePayCardAdapter);
        }

        refreshDiscount(SessionState.channel);

        lv_prepay.setOnScrollListener(scrollListener);
        return v;
    }

    public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Only the row at index 0 is measured; once it scrolls out of view, the divider keeps
            // its last state.
            if (firstVisibleItem != 0) {
                return;
            }
            final View topChildView = view.getChildAt(0);
            if (topChildView != null) {
                //第一个item的top值
                int topY = topChildView.getTop();
                // With scDis at 16, a top of -20 shows the divider and a top of -10 hides it.
                boolean isArrival = topY <= -scDis;

                if (isArrival) {
                    // The visibility checks keep frequent scroll callbacks from setting an
                    // unchanged visibility again.
                    if (v_divider.getVisibility() != View.VISIBLE) {
                        v_divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (v_divider.getVisibility() != View.GONE) {
                        v_divider.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    private final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismissAllowingStateLoss();
            if (getActivity() instanceof PayingActivity) {
                ((PayingActivity) getActivity()).checkFingerprint();
            }
            DataTracker.report("backButtonClicked", "pay", "payEpayCard", null);
        }
    };

    private final View.OnClickListener chooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Flips the static flag seen by every reader of PrecardState, then redraws and reports
            // the new value.
            PrecardState.selected = !PrecardState.selected;
            refreshDiscount(SessionState.channel);

            DataTracker.report(PrecardState.selected ? "useCardClicked" :
                    "notUseCardClicked", "pay", "payEpayCard", null);
        }
    };
}

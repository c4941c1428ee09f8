/*
 * Shows the discount detail page inside MockDialogFragmentLayout and reports entry and back
 * presses to DataTracker. The title bar's back button and the right-hand "暂不使用" button both end in
 * onDiscountSelected. That method reports a back press only when it gets false, then asks the host
 * to run checkFingerprint if the host is a PayingActivity.
 */
package app.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base_pay.ui.BaseDiscountDetailFragment;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import deduction.DiscountGroup;
import app.track.DataTracker;
import app.ui.FullScreenDialog;

/**
 * 优惠详情页
 */

public class DiscountDetailFragment extends BaseDiscountDetailFragment implements FullScreenDialog {
    public static final int DEFAULT_POSITION = 0;
    @Override
    public View createContentView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.epaysdk_frag_discount_detail, null);

        // Only the back arrow is shown, so leaving the page always runs onDiscountSelected(false)
        // and its back-press report.
        FragmentTitleBar ftb = v.findViewById(R.id.ftb);
        ftb.setCloseShow(false);
        ftb.setBackShow(true);
        ftb.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDiscountSelected(false);
            }
        });
        TextView tv = ftb.getRightText();
        tv.setVisibility(View.VISIBLE);
        tv.setText("暂不使用");
        tv.setTextColor(getResources().getColor(R.color.epaysdk_v2_low_primary));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.netease.epay.sdk.base_pay.ui.DiscountListAdapter adapter = discountAdapter;
                if (adapter != null) {
                    // 取消已选中的优惠
                    int selected = adapter.selectedGroupIndex;
                    // An index of -1 means nothing is chosen. For example, with index 2 selected,
                    // group 2 loses its mark and the index becomes -1.
                    if (selected != -1) {
                        adapter.groups.get(selected).isMark = false;
                        adapter.selectedGroupIndex = -1;
                    }
                    com.netease.epay.sdk.base_pay.ui.DiscountListAdapter.DiscountChooseListener listener = adapter.listener;
                    if (listener != null) {
                        // selectedGroupIndex is always -1 here, so DiscountGroup is told that no
                        // group is chosen. The listener's fragment is then called with true, which
                        // skips the back-press report.
                        DiscountGroup.select(adapter.selectedGroupIndex);
                        ((com.netease.epay.sdk.base_pay.ui.DiscountDetailListener) listener).fragment.onDiscountSelected(true);
                    }
                } else {
                    // With no adapter there is nothing to clear, so the tap is treated like a back
                    // press.
                    onDiscountSelected(false);
                }
            }
        });

        // Fills fields declared in BaseDiscountDetailFragment with the list, description text and
        // empty-state views of this layout.
        listView = v.findViewById(R.id.lvDiscount);
        emptyText = v.findViewById(R.id.tvDesc);
        emptyLayout = v.findViewById(R.id.ll_no_discount);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 上报入参：无
        DataTracker.report("enter", "pay", "preferentialDetail", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wraps the view returned by the base class in MockDialogFragmentLayout together with the
        // host activity.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return new MockDialogFragmentLayout(getActivity(), view);
    }

    @Override
    public void onDiscountSelected(boolean hasSelected) {
        if (!hasSelected) {
            // 上报入参：无
            DataTracker.report("backButtonClicked", "pay", "preferentialDetail", null);
        }
        if (getActivity() instanceof PayingActivity) {
            ((PayingActivity) getActivity()).checkFingerprint();
        }
    }
}

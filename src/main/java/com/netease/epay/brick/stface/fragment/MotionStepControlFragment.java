/*
 * Draws a row of one to four motion steps, each with a text, a ripple icon and a line joining it
 * to the previous step. The caller fills steps before the view is created; onCreateView picks the
 * layout matching the count and fills each step's text, keeping the inflated view in rootView.
 * Later calls to updateStepState switch one step's ripple between waiting, animating and done, and
 * recolor its incoming line. Every bind and update method reads rootView, so it only works after
 * onCreateView.
 */
package com.netease.epay.brick.stface.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.base.util.DensityUtil;

import com.netease.epay.brick.stface.R;
import com.netease.epay.brick.stface.type.StepBean;
import com.netease.epay.brick.stface.view.WaterRippleView;

import java.util.ArrayList;

public class MotionStepControlFragment extends Fragment {
    /**
     * Filled by the caller before the view is created; its size, 1 to 4, picks the layout, and
     * each entry's index is the step index that updateStepState takes.
     */
    public final ArrayList<StepBean> steps = new ArrayList<>();

    public View rootView = null;

    @Override
    public final @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no steps there is no view at all; updateStepState also returns early on an empty
        // list.
        if (this.steps.isEmpty()) {
            return null;
        }
        int layoutResId;
        // Each count has its own layout holding that many step texts, ripples and connector lines.
        switch (steps.size()) {
            case 1:
                layoutResId = R.layout.epaystface_layout_one_motion_step;
                break;
            case 2:
                layoutResId = R.layout.epaystface_layout_two_motion_steps;
                break;
            case 3:
                layoutResId = R.layout.epaystface_layout_three_motion_steps;
                break;
            case 4:
                layoutResId = R.layout.epaystface_layout_four_motion_steps;
                break;
            default:
                layoutResId = -1;
        }
        this.rootView = inflater.inflate(layoutResId, container, false);

        // Texts are bound in order, e.g. three steps call bindStepOne, bindStepTwo and
        // bindStepThree, so entry i lands in the i-th text view.
        switch (steps.size()) {
            case 1:
                bindStepOne();
                break;
            case 2:
                bindStepOne();
                bindStepTwo();
                break;
            case 3:
                bindStepOne();
                bindStepTwo();
                bindStepThree();
                break;
            case 4:
                bindStepOne();
                bindStepTwo();
                bindStepThree();

                // The fourth text has no bind method of its own and is set here.
                if (this.rootView != null && steps.size() >= 4) {
                    TextView txtStepFour = this.rootView.findViewById(R.id.txt_step_four);
                    txtStepFour.setText(steps.get(3).text);
                }
                break;
            default:
                break;
        }

        return this.rootView;
    }

    /**
     * Each bind method checks rootView and the list size, so it does nothing if called before
     * onCreateView or with too few steps.
     */
    public final void bindStepOne() {
        if (this.rootView != null) {
            if (steps.size() >= 1) {
                TextView txtStepOne = this.rootView.findViewById(R.id.txt_step_one);
                txtStepOne.setText(steps.get(0).text);
            }
        }
    }

    public final void bindStepTwo() {
        if (this.rootView != null) {
            if (steps.size() >= 2) {
                TextView txtStepTwo = this.rootView.findViewById(R.id.txt_step_two);
                txtStepTwo.setText(steps.get(1).text);
            }
        }
    }

    public final void bindStepThree() {
        if (this.rootView != null) {
            if (steps.size() >= 3) {
                TextView txtStepThree = this.rootView.findViewById(R.id.txt_step_three);
                txtStepThree.setText(steps.get(2).text);
            }
        }
    }

    /**
     * 更新步骤状态，要低于最大步骤数,从0开始
     *
     * @param step  步骤索引，从0开始
     * @param state 需要更新的状态：未开始、进行中、已完成
     */
    public final void updateStepState(int step, StepBean.StepState state) {
        if (this.steps.isEmpty()) {
            return;
        }
        // Only indexes 0 to size-1 are handled, e.g. with two steps an index of 2 or -1 is
        // ignored. Step 0 has no line before it; each later step also recolors the line from the
        // previous step.
        if (step >= 0 && step <= this.steps.size() - 1) {
            switch (step) {
                case 0:
                    WaterRippleView firstStepRipple = this.rootView.findViewById(R.id.ripple_step_first);
                    this.applyRippleState(firstStepRipple, state);
                    break;
                case 1:
                    WaterRippleView secondStepRipple = this.rootView.findViewById(R.id.ripple_step_second);
                    this.applyRippleState(secondStepRipple, state);
                    // 更新连接线颜色
                    View lineFirstToSecond = this.rootView.findViewById(R.id.line_first_to_second);
                    // The line is highlighted only while this step is current; both not started
                    // and completed set it back to gray.
                    lineFirstToSecond.setBackgroundColor(state == StepBean.StepState.STEP_CURRENT ? getResources().getColor(R.color.epaystface_common_interaction_ginger_yellow) : getResources().getColor(R.color.epaystface_common_interaction_light_gray));
                    break;
                case 2:
                    WaterRippleView thirdStepRipple = this.rootView.findViewById(R.id.ripple_step_third);
                    this.applyRippleState(thirdStepRipple, state);
                    // 更新连接线颜色
                    View lineSecondToThird = this.rootView.findViewById(R.id.line_second_to_third);
                    lineSecondToThird.setBackgroundColor(state == StepBean.StepState.STEP_CURRENT ? getResources().getColor(R.color.epaystface_common_interaction_ginger_yellow) : getResources().getColor(R.color.epaystface_common_interaction_light_gray));
                    break;
                case 3:
                    WaterRippleView fourthStepRipple = this.rootView.findViewById(R.id.ripple_step_fourth);
                    this.applyRippleState(fourthStepRipple, state);
                    // 更新连接线颜色
                    View lineThirdToFourth = this.rootView.findViewById(R.id.line_third_to_fourth);
                    lineThirdToFourth.setBackgroundColor(state == StepBean.StepState.STEP_CURRENT ? getResources().getColor(R.color.epaystface_common_interaction_ginger_yellow) : getResources().getColor(R.color.epaystface_common_interaction_light_gray));
                    break;
            }
        }
    }

    /**
     * 更新ripple按钮的状态
     *
     * @param ripple 需要操作的控件
     * @param state  需要刷新的状态：未开始等待、进行中水波纹、已完成打勾
     */
    public final void applyRippleState(WaterRippleView ripple, StepBean.StepState state) {
        // Stopping clears the rippling flag and also rebuilds rippleRadii, so a later start begins
        // from the staggered positions instead of where the circles stopped.
        switch (state) {
            case STEP_UNDO:
                ripple.setCenterIconResource(R.drawable.epaystface_common_ic_motion_step_wait);
                // 停止水波纹，重置各圈的起始位置
                ripple.rippling = false;
                ripple.rippleRadii = new int[ripple.rippleCount];
                for (int i = 0; i < ripple.rippleRadii.length; i++) {
                    // Integer math staggers the circles: with rippleRange 100 and rippleCount 3,
                    // -100/3 is -33, giving 0, -33 and -66.
                    ripple.rippleRadii[i] = -ripple.rippleRange / ripple.rippleCount * i;
                }
                ripple.postInvalidate();
                break;
            case STEP_CURRENT:
                // Ratio, speed and an 8dp stroke converted to pixels are set before rippling turns
                // on and the redraw is queued; the conversion needs the fragment attached to an
                // activity.
                ripple.setCenterImageRatio(28f / 30f);
                ripple.setRippleSpeed(17);
                ripple.setRippleStrokeWidth(DensityUtil.dpToPx(8, this.getActivity().getApplicationContext()));
                ripple.setCenterIconResource(R.drawable.epaystface_common_ic_motion_step_ing);
                ripple.rippling = true;
                ripple.postInvalidate();
                break;
            case STEP_COMPLETED:
                // 停止水波纹，重置各圈的起始位置
                ripple.rippling = false;
                ripple.rippleRadii = new int[ripple.rippleCount];
                for (int i = 0; i < ripple.rippleRadii.length; i++) {
                    ripple.rippleRadii[i] = -ripple.rippleRange / ripple.rippleCount * i;
                }
                ripple.postInvalidate();
                ripple.setCenterIconResource(R.drawable.epaystface_common_ic_motion_step_done);
                break;
            default:
                break;
        }
    }
}

/*
 * Immutable step-bar item holding its label text, plus a three-value state enum for steps.
 */
package com.netease.epay.brick.stface.type;

/**
 * 步骤条元素
 */
public final class StepBean {

    public enum StepState {
        STEP_UNDO, // 未开始
        STEP_CURRENT, // 当前步骤
        STEP_COMPLETED, // 已完成
    }

    public final String text;

    public StepBean(String text) {
        this.text = text;
    }
}

/*
 * Two flags set from the page, false by default, telling whether the page handles left and right
 * swipes itself.
 */
package com.netease.sdk.event.weview;

import com.netease.sdk.idInterface.IPatchBean;

/**
 * JS-bridge "gesture": which horizontal swipe directions the page handles itself.
 */
public class NEGestureBean implements IPatchBean {
    private boolean left;
    private boolean right;

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }
}

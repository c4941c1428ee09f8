/*
 * Single-method callback that receives a PayResult2 through onResult.
 */
package app.pay.action;

import result.PayResult2;

/**
 * 支付结果监听接口
 */
public interface PayListener {
    void onResult(PayResult2 result);
}

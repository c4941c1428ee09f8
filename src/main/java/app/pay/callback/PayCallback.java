package app.pay.callback;

import java.util.List;

/**
 * 支付回调接口
 */
public interface PayCallback {
    /**
     * 传入API调用记录
     * @param record API调用记录
     */
    void setCallback(ApiCallRecord record);
    
    /**
     * 获取当前的 items 列表
     * @return items列表
     */
    List<String> getItems();
}

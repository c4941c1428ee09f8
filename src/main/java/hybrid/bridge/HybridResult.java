/*
 * Pairs a parsed bridge message's status number with its typed payload.
 */
package hybrid.bridge;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

public final class HybridResult<T extends BaseMsg> {
    public int status;
    public T msg;
}

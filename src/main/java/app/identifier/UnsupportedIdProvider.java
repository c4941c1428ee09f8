/*
 * Fallback provider that reports itself unsupported and fails every OAID request through the
 * callback without any lookup.
 */
package app.identifier;

import com.netease.epay.brick.dfs.transfer.error.DfsException;

import oaid.OaidCallback;
import oaid.OaidProvider;

public final class UnsupportedIdProvider implements OaidProvider {

    public UnsupportedIdProvider() {
    }

    @Override
    public final void getOaid(OaidCallback oaidcallback) {
        new DfsException("Unsupported");
        oaidcallback.onFailure();
    }

    @Override
    public final boolean isSupported() {
        return false;
    }
}

// Stand-in for the payment SDK's shared-device-id module (com.netease.epay.brick.shareid, not in
// the tree, native): it holds no production key, so none is given.
package com.netease.epay.brick.shareid;

public final class SharedId {
    public static String getPk(int index) {
        return null;
    }
}

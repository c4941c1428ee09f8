/*
 * Callback given a domain's IP detection results once detection ends.
 */
package com.netease.httpdns.score.socketScore;

import java.util.List;

public interface DetectIpsListener {
    void onDetectIpsFinish(String domain, List<IpDetectModel> models);
}

/*
 * Adds the recorded step sequence and the current scene's business type name as attributes when
 * building, then returns the inherited data point.
 */
package app.track;

import com.netease.epay.sdk.base.datacoll.CommonDataPointBuilder;
import com.netease.epay.sdk.base.datacoll.DataPoint;
import com.netease.epay.sdk.datac.DataPointCaches;

import devicedata.SceneConfig;

public final class BusinessDataPoint extends CommonDataPointBuilder {

    @Override
    public final DataPoint build() {
        putAttribute("businessSequence", DataPointCaches.readSteps());
        putAttribute("businessType", SceneConfig.bizType.getName());
        return dataPoint;
    }
}

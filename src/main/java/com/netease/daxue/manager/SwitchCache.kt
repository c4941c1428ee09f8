/*
 * Keeps the switch config in memory, restored from the DataStore JSON under "SwitchManager", and
 * pushes its data-collection flag into PrivacyStrategyManager.
 */
package com.netease.daxue.manager

import androidx.compose.runtime.mutableStateMapOf
import com.netease.core.util.DataStoreUtil
import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import com.netease.daxue.model.AdvertiseItemVo
import com.netease.daxue.model.ApiSwitchBase
import util.JsonUtils

object SwitchCache {

    /**
     * Switch config, restored from the cached JSON in DataStore.
     */
    var switchConfig: ApiSwitchBase? =  JsonUtils.fromJson(
            DataStoreUtil.getString("SwitchManager", ""), ApiSwitchBase::class.java
        )

    /**
     * Runs after switchConfig is read but before advertiseItems is set.
     */
    init {
        applyCollectSetting()
    }

    val advertiseItems = mutableStateMapOf<Int,AdvertiseItemVo>()

    fun applyCollectSetting() {
        // Collection is allowed only when collectData is 0, so a missing config leaves it off.
        PrivacyStrategyManager.collectionAllowed = switchConfig?.switchInfo?.collectData == 0
        DataStoreUtil.setBoolean("collection_data", PrivacyStrategyManager.collectionAllowed)
        PrivacyStrategyManager.initPrivacy()
    }

}

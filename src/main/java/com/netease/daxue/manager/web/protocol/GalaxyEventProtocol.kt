/*
 * Bridge handler for "statisticsReport": it passes the page's eventId and tags straight to
 * GalaxyInitializer.trackEvent, with nulls passed through for missing data. The callback is never
 * answered.
 */
package com.netease.daxue.manager.web.protocol

import com.netease.daxue.model.BaseModel
import lifecycle.GalaxyInitializer
import oblaza.SchemeCallback

class GalaxyEventProtocol: WebProtocol<GalaxyEventProtocol.Param> {
    data class Param (var eventId: String? = null, var tags: String? = null): BaseModel()
    override val key: String
        get() = "statisticsReport"

    override fun paramType(): Class<Param> {
        return Param::class.java
    }

    override fun handle(data: Param?, callback: SchemeCallback?) {
        GalaxyInitializer.trackEvent(data?.eventId, data?.tags)
    }

}

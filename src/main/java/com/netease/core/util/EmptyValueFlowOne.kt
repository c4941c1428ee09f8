/*
 * An always-empty flow: collect returns without calling emit.
 */
package com.netease.core.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmptyValueFlowOne : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}

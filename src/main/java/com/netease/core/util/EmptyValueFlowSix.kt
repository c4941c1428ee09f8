/*
 * Yields nothing: collect ends immediately and emits no value.
 */
package com.netease.core.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmptyValueFlowSix : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}

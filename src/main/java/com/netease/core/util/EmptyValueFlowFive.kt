/*
 * Completes immediately without emitting any value to its collector.
 */
package com.netease.core.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmptyValueFlowFive : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}

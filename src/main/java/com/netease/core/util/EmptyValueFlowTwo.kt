/*
 * Collecting ends right away with no emissions to the collector.
 */
package com.netease.core.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmptyValueFlowTwo : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}

/*
 * Empty flow whose collect returns without emitting anything.
 */
package com.netease.core.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmptyValueFlowThree : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}

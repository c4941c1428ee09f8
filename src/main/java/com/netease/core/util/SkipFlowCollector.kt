/*
 * Takes each emission and does nothing, letting upstream run to completion.
 */
package com.netease.core.util

import kotlinx.coroutines.flow.FlowCollector

class SkipFlowCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {

    }
}

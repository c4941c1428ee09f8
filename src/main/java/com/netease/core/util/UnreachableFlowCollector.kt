/*
 * Throws NullPointerException whenever a value arrives, failing the collector's caller.
 */
package com.netease.core.util

import kotlinx.coroutines.flow.FlowCollector

class UnreachableFlowCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {
        throw NullPointerException()
    }
}

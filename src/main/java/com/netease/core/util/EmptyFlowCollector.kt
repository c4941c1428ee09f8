/*
 * Drops each emitted value without action; collecting into it only drains the flow.
 */
package com.netease.core.util

import kotlinx.coroutines.flow.FlowCollector

class EmptyFlowCollector<T> : FlowCollector<T> {
    override suspend fun emit(value: T) {

    }
}

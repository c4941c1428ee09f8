/*
 * Collecting finishes at once; the collector never receives a value.
 */
package com.netease.core.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmptyValueFlowFour : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
    }
}

/*
 * Sends the exam year through a request flow and suspends until UpdateExamYearCollector has
 * handled each result; the start and completion hooks are empty.
 */
package com.netease.daxue.compose.main.main_my

import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun UpdateExamYearLambda(year: Int) = ApiFlows.requestFlow {
    ApiFlows.apiService().updateExamYear(year)
}.onStart {
}.onCompletion {
}.collect(UpdateExamYearCollector)

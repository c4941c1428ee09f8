/*
 * Three request outcomes, with UN_KNOW as the undetermined case alongside Success and Failed.
 */
package com.netease.daxue.app

enum class RequestStatus {
    UN_KNOW,
    Success,
    Failed
}

/*
 * Sealed page-state hierarchy whose Empty case is a stateless singleton object.
 */
package com.netease.daxue.compose.base

sealed class DXPageState {

    object Empty : DXPageState()

}

/*
 * An in-memory privacy-acceptance flag that starts false whenever the process starts.
 */
package com.netease.daxue.manager

object PrivacyState {
    var privacyAccepted = false
}

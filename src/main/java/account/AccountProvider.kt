/*
 * Answers AccountApi by reading UserManager and PrivacyStrategyManager on every access, so no
 * value is cached here.
 */
package account

import com.netease.daxue.manager.UserManager
import com.netease.daxue.manager.privacy.PrivacyStrategyManager
import accountapi.AccountApi

/**
 * 提供账号与隐私授权状态.
 */
object AccountProvider : AccountApi {

    val instance: AccountProvider
        get() = this

    /**
     * Null when UserManager has no user.
     */
    override val account: String?
        get() = UserManager.user?.account

    override val isPrivacyAccepted: Boolean
        get() = PrivacyStrategyManager.isPrivacyAllowed()

    override fun reset() {
    }
}

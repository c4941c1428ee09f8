/*
 * Next-step handler for the bank detail page. When the activity's config value is 4, it asks
 * judge_bank_allow_Upgrade.htm whether the card's bank may be upgraded, and BankUpgradeCallback
 * then routes onward or shows a warning. Any other value routes to the bank form at once.
 */
package app.addcard;

import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;
import app.config.RequestParamsBuilder;

import app.model.ConfigProvider;
import bankcard2.BankFormQuery;

import org.json.JSONObject;

/**
 * 银行卡详情页的下一步处理：卡配置状态为 4 时先查询该银行是否允许升级，再进入下一步。
 */
public final class BankDetailHandler extends BankFormQuery {

    /**
     * 从 activity 的卡配置读取的状态码。
     * 值为 4 时表示需要先检查 upgrade 权限再路由。
     */
    public int upgradeState;

    public BankDetailHandler(CardBankDetailFragment fragment) {
        super(fragment);
        // upgradeState stays 0, so the server check is skipped, when the activity is not a
        // ConfigProvider or has no config.
        if (activity instanceof ConfigProvider) {
            ConfigProvider provider = (ConfigProvider) activity;
            if (provider.getConfig() != null) {
                this.upgradeState = provider.getConfig().count;
            }
        }
    }

    /**
     * 先检查升级权限（upgradeState == 4 时），再路由到 BankForm。
     */
    @Override
    public final void start() {
        if (upgradeState == 4) {
            // With state 4 but no cardInfo, nothing is requested and nothing is routed.
            if (cardInfo != null) {
                // Next stays disabled until BankUpgradeCallback.onResponseArrived enables it
                // again, which blocks repeat taps while the request runs.
                fragment.nextButton.setEnabled(false);
                JSONObject params = buildBaseParams();
                JsonUtil.put("bankId", cardInfo.bankId, params);
                BankUpgradeCallback cb = new BankUpgradeCallback(this);
                HttpClient.requestWithLoading(
                        "judge_bank_allow_Upgrade.htm", params, false, activity, cb);
            }
        } else {
            routeBankForm();
        }
    }

    @Override
    public final JSONObject buildBaseParams() {
        // Base params come only from RequestParamsBuilder with a null argument; start adds bankId
        // on top of them.
        return new RequestParamsBuilder().build(null);
    }
}

/*
 * Packs each controller's start arguments into a new JSONObject under fixed key names through
 * JsonUtil.put and returns it; nothing is kept between calls. The key strings are what the
 * receiving controllers read, so renaming one changes what they see. Several methods are second
 * names for another: create(boolean, boolean) and create(int, String, String, String) call build
 * with the same arguments, and buildSimpleParams calls create(int, boolean), so each pair always
 * gives equal objects. Every call returns its own object, so a caller may add keys to it without
 * touching another call's result.
 */
package verify;

import org.json.JSONObject;

import com.netease.epay.sdk.base.util.JsonUtil;

/** Builds a controller's params: for the pay controller the order and the pay options asked for. */
public final class FaceVerifyParams {
    /**
     * Four booleans sit side by side after the two strings, so a call site that swaps useBank and
     * useCard still compiles; the keys follow the parameter order: useBalance, useBank, useCard,
     * then useNewVersion.
     */
    public static JSONObject create(String orderId, String channel, boolean useBalance, boolean useBank, boolean useCard, boolean useNewVersion) {
        JSONObject params = new JSONObject();
        JsonUtil.put("orderId", orderId, params);
        JsonUtil.put("channel", channel, params);
        JsonUtil.put("useBalance", useBalance, params);
        JsonUtil.put("useBank", useBank, params);
        JsonUtil.put("useCard", useCard, params);
        JsonUtil.put("useNewVersion", useNewVersion, params);
        return params;
    }

    /** Params of a controller started with no options (resetPwd). */
    public static JSONObject buildParams() {
        // A fresh empty object on each call, so adding keys to it touches no other caller's
        // params.
        return new JSONObject();
    }

    /**
     * Params of the setPwd controller: isNeedPsw (hand the new password back as "psw") and
     * isForgetPwd, the flags SetPasswordCallback's retry sends by name.
     */
    public static JSONObject build(boolean isNeedPsw, boolean isForgetPwd) {
        JSONObject params = new JSONObject();
        JsonUtil.put("isNeedPsw", isNeedPsw, params);
        JsonUtil.put("isForgetPwd", isForgetPwd, params);
        return params;
    }

    public static JSONObject create(boolean isNeedPsw, boolean isForgetPwd) {
        // Delegates to build(boolean, boolean), so both names give the same two keys.
        return build(isNeedPsw, isForgetPwd);
    }

    /**
     * Params of the card controller: its type (3 add a card, 7 forgot password...). What the flag
     * means is not known here, so it is not sent.
     */
    public static JSONObject create(int type, boolean flag) {
        JSONObject params = new JSONObject();
        JsonUtil.put("type", type, params);
        return params;
    }

    /** Params of the face controller for a card being signed: the business and the card's quick pay id. */
    public static JSONObject create(String bizType, String quickPayId) {
        JSONObject params = new JSONObject();
        JsonUtil.put("bizType", bizType, params);
        JsonUtil.put("quickPayId", quickPayId, params);
        return params;
    }

    /** Params of the face controller: the business the face check is for. */
    public static JSONObject createParams(String bizType, String extra) {
        JSONObject params = new JSONObject();
        JsonUtil.put("bizType", bizType, params);
        JsonUtil.put("extra", extra, params);
        return params;
    }

    /** Params of the rsa controller (sign a pay): its type, challenge, pay method and session token. */
    public static JSONObject build(int type, String challengeType, String payMethod, String sessionToken) {
        JSONObject params = new JSONObject();
        JsonUtil.put("type", type, params);
        JsonUtil.put("challengeType", challengeType, params);
        JsonUtil.put("payMethod", payMethod, params);
        JsonUtil.put("sessionToken", sessionToken, params);
        return params;
    }

    public static JSONObject create(int type, String challengeType, String payMethod, String sessionToken) {
        // Delegates to build(int, String, String, String), so the four keys come out the same
        // either way.
        return build(type, challengeType, payMethod, sessionToken);
    }

    /** Params of the card controller to re-sign a bound card its gate no longer serves (type 8). */
    public static JSONObject fromCard(com.netease.epay.sdk.base.model.Card card) {
        JSONObject params = new JSONObject();
        // The type is fixed at 8 here, not taken from the caller.
        JsonUtil.put("type", 8, params);
        // A null card still gives an object with type 8; only the quickPayId value is then null.
        JsonUtil.put("quickPayId", card == null ? null : card.getBankQuickPayId(), params);
        return params;
    }

    /** Params of the verifySms controller: uuid, mobile and isVoice (null leaves a key out). */
    public static JSONObject buildParams(String uuid, String mobile, boolean isVoice) {
        JSONObject params = new JSONObject();
        JsonUtil.put("uuid", uuid, params);
        JsonUtil.put("mobile", mobile, params);
        JsonUtil.put("isVoice", isVoice, params);
        return params;
    }

    /** Params of the card controller with its type (forgot password: 7), as create(int, boolean). */
    public static JSONObject buildSimpleParams(int type, boolean flag) {
        return create(type, flag);
    }
}

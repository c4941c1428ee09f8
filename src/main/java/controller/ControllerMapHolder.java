/*
 * Maps short controller names to the fully qualified class names of their controllers, filled once
 * by the static initializer when the class loads. The values are plain strings, so nothing here
 * loads or checks the named classes, and get on a name with no entry returns null.
 */
package controller;

import java.util.HashMap;
import java.util.Map;

/** Controller names (ControllerRegistry.start) and the controller classes they stand for. */
public final class ControllerMapHolder {
    /**
     * Public and mutable with no synchronization; a later put under an existing name replaces its
     * class name, since HashMap keeps one value per key.
     */
    public static final HashMap<String, String> map = new HashMap<>();
    public static Map<String, String> readOnlyMap;

    static {
        map.put("register", "com.netease.epay.sdk.register.DeviceRegisterController");
        map.put("pay", "com.netease.epay.sdk.pay.PayController");
        map.put("card", "com.netease.epay.sdk.card.AddOrVerifyCardController");
        map.put("face", "com.netease.epay.sdk.face.controller.FaceController");
        map.put("bankcardScan", "com.netease.epay.sdk.face.controller.BankScanController");
        map.put("confirmID", "com.netease.epay.sdk.acid.ConfirmIdController");
        map.put("verifySms", "com.netease.epay.sdk.sms.VerifySmsController");
        map.put("h5onlinebank", "com.netease.epay.sdk.pay.H5OnLineBankController");
        map.put("h5router", "com.netease.epay.sdk.router.H5RouterController");
        map.put("resetPwd", "com.netease.epay.sdk.psw.ResetPwdController");
        map.put("modifyPwd", "com.netease.epay.sdk.psw.ModifyPwdController");
        map.put("verifyPwd", "com.netease.epay.sdk.psw.VerifyPwdController");
        map.put("risk", "com.netease.epay.sdk.risk.RiskController");
        // psw: passwords, SMS verify, change phone
        map.put("setPwd", "com.netease.epay.sdk.psw.SetPwdController");
        // risk: account switch and the device pay certificate
        map.put("switchAccount", "com.netease.epay.sdk.switchaccount.SwitchAccountController");
        map.put("rsa", "com.netease.epay.sdk.rsa.RsaController");
    }
}

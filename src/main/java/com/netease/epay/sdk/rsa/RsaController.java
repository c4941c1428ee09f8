/*
 * Answers the pay flow's certificate requests with one RSA key pair stored in private preferences.
 * The constructor reads the mode and the three signed values from params. start picks a branch by
 * type, and certificate is the one place that loads or creates the key, so every branch except
 * type 2 may create it as a side effect. Each run ends with exactly one exitByCallback: a success
 * carrying out, or FC0302 after any exception.
 */
package com.netease.epay.sdk.rsa;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.util.EpayLog;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.controller.BaseController;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import app.controller.Controller;
import app.controller.ControllerResult;

/**
 * The "rsa" controller: the device's pay certificate, an RSA key pair kept in the SDK's prefs. Type 1 (PayBaseFragment,
 * a balance pay that needs a sign) signs the pay's challenge type, pay method and session token and hands the
 * signature back as pay_rca_sign_data (SignCallback); type 2 (PayingActivity) tells whether the device holds a
 * certificate (rsa_has_ca, PayMethodQuery); no params (ResolveDialogListener) makes sure the certificate exists.
 */
public class RsaController extends BaseController {
    public static final String PREFS = "epaysdk_rsa_ca";
    public final int type;
    public final String challengeType;
    public final String payMethod;
    public final String sessionToken;

    @Keep
    public RsaController(JSONObject params, Controller callback) {
        super(params, callback);
        // A null params gives type 0 and null strings, which sends start to the ensure-only
        // branch; optString with a null fallback keeps an absent key null rather than empty.
        type = params == null ? 0 : params.optInt("type");
        challengeType = params == null ? null : params.optString("challengeType", null);
        payMethod = params == null ? null : params.optString("payMethod", null);
        sessionToken = params == null ? null : params.optString("sessionToken", null);
    }

    @Keep
    @Override
    public void start(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONObject out = new JSONObject();
        try {
            if (type == 2) {
                // Only checks whether a key is stored and never creates one, so asking leaves a
                // device without a certificate unchanged.
                JsonUtil.put("rsa_has_ca", prefs.contains("private"), out);
            } else {
                // Any type other than 2, including 0, loads or creates the key; only type 1 goes
                // on to use it.
                PrivateKey key = certificate(prefs);
                if (type == 1) {
                    Signature signature = Signature.getInstance("SHA256withRSA");
                    signature.initSign(key);
                    // Null fields join as the text null by Java string concatenation; with
                    // challengeType A, payMethod B and sessionToken C, the signed bytes are the
                    // UTF-8 of A|B|C.
                    signature.update((challengeType + "|" + payMethod + "|" + sessionToken).getBytes(StandardCharsets.UTF_8));
                    JsonUtil.put("pay_rca_sign_data", Base64.encodeToString(signature.sign(), Base64.NO_WRAP), out);
                }
            }
        } catch (Exception e) {
            EpayLog.logError("EP2001", e);
            exitByCallback(new ControllerResult("FC0302", "SDK内部出现错误退出"));
            return;
        }
        exitByCallback(new ControllerResult("000000", null, out, null));
    }

    /** The kept private key; the first use makes the pair (2048 bits) and keeps both halves. */
    public static PrivateKey certificate(SharedPreferences prefs) throws Exception {
        // The stored value is the Base64 of the PKCS#8 encoding written below, so decoding must
        // use the same NO_WRAP flag.
        String kept = prefs.getString("private", null);
        if (kept != null) {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(kept, Base64.NO_WRAP)));
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // apply writes in the background, so the new key is returned before the preferences are
        // guaranteed to be on disk.
        prefs.edit()
                .putString("private", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                .putString("public", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                .apply();
        return pair.getPrivate();
    }
}

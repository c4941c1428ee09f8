/*
 * Click handler for the token page's confirm button. It wraps the typed text in two nested JSON
 * objects and hands the outer object to the fragment's submitChallenge.
 */
package listeners;

import android.view.View;

import com.netease.epay.sdk.base.util.JsonUtil;

import org.json.JSONObject;

import risk.TokenVerifyFragment;

/** Submits the entered token as the challenge answer: {"challengeInfo": {"token": text}}. */
public final class TokenConfirmListener implements View.OnClickListener {
    public final TokenVerifyFragment fragment;

    public TokenConfirmListener(TokenVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JSONObject token = new JSONObject();
        // The text is sent exactly as typed, even when empty; nothing here trims it or checks its
        // length.
        JsonUtil.put("token", fragment.tokenInput.getText().toString(), token);
        JSONObject answer = new JSONObject();
        JsonUtil.put("challengeInfo", token, answer);
        fragment.submitChallenge(answer);
    }
}

/*
 * Shows a transparent page and hands it to the controller registered under "risk", whose handler
 * then drives the page.
 */
package com.netease.epay.sdk.risk.ui;

import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.risk.R;
import com.netease.epay.sdk.risk.RiskController;

import app.controller.ControllerRegistry;

public class RiskActivity extends SdkActivity {

    @Override
    public boolean isOriginalBizMode() {
        return false;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        RiskController controller = (RiskController) ControllerRegistry.getController("risk");
        if (controller != null) {
            // The controller keeps a reference to this page before its handler runs. Without a
            // registered controller, the page closes at once.
            controller.riskActivity = this;
            controller.riskHandler.handle(this);
        } else {
            finish();
        }
    }

}

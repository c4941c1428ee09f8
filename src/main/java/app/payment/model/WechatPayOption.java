/*
 * Pay option read by Gson with a fixed title and a bundled icon. Its description shows the channel
 * fee when the option is usable and realFee is positive, and msg in every other case.
 */
package app.payment.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.epay.sdk.base.util.JsonUtil;
import com.netease.epay.sdk.base_pay.R;

import java.math.BigDecimal;

import app.model.CardBase;

public final class WechatPayOption implements CardBase {
    @SerializedName("useable")
    public String useable; //"USEABLE（可用）",
    @SerializedName("msg")
    public String msg;
    @SerializedName("promotionFee")
    public String promotionFee;
    @SerializedName("realFee")
    public String realFee;
    @SerializedName("fold")
    public boolean fold;

    @Override
    public final boolean isUsable() {
        return "USEABLE".equals(useable);
    }

    @Override
    public final String getLabel() {
        return null;
    }

    @Override
    public final String getTitle() {
        return "微信支付";
    }

    @Override
    public final String getDesp() {
        if (!isUsable()) {
            return msg;
        } else {
            // Example: usable with realFee 2.00 gives 收取通道费2.00元. A realFee of 0, empty or null
            // falls back to msg.
            if (!TextUtils.isEmpty(realFee) && JsonUtil.parseAmount(realFee).compareTo(BigDecimal.ZERO) > 0) {
                return String.format("收取通道费%s元", realFee);
            } else {
                return msg;
            }
        }
    }

    @Override
    public final int getIconDefaultRes() {
        return R.drawable.epaysdk_icon_wechat;
    }

    @Override
    public final String getIconUrl() {
        return null;
    }
}

/*
 * Pay option read by Gson with a fixed title and label, usable only when useable equals USEABLE.
 * Its icon always comes from the bundled drawable, since getIconUrl returns null. bankId and fold
 * are carried but not read here.
 */
package app.payment.model;

import com.google.gson.annotations.SerializedName;
import com.netease.epay.sdk.base_pay.R;

import app.model.CardBase;

public final class UnionAbroadPayOption implements CardBase {
    @SerializedName("useable")
    public String useable; //"USEABLE（可用）",
    @SerializedName("msg")
    public String msg;
    @SerializedName("bankId")
    public String bankId;
    @SerializedName("fold")
    public boolean fold;

    @Override
    public final boolean isUsable() {
        return "USEABLE".equals(useable);
    }

    @Override
    public final String getLabel() {
        return "仅支持海外银行卡";
    }

    @Override
    public final String getTitle() {
        return "银联在线支付";
    }

    @Override
    public final String getDesp() {
        return msg;
    }

    @Override
    public final int getIconDefaultRes() {
        return R.drawable.epaysdk_icon_union_abroad_pay;
    }

    @Override
    public final String getIconUrl() {
        return null;
    }
}

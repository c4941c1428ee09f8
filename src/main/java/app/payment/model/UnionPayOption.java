/*
 * Pay option read by Gson with a fixed title and no label, usable only when useable equals
 * USEABLE. Its description is msg and its icon is the bundled drawable with no URL. advertising
 * and fold are carried without being read here.
 */
package app.payment.model;

import com.google.gson.annotations.SerializedName;
import com.netease.epay.sdk.base_pay.R;

import app.model.CardBase;

public final class UnionPayOption implements CardBase {
    @SerializedName("useable")
    public String useable;
    @SerializedName("msg")
    public String msg;
    @SerializedName("advertising")
    public String advertising; //银联营销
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
        return "银联";
    }

    @Override
    public final String getDesp() {
        return msg;
    }

    @Override
    public final int getIconDefaultRes() {
        return R.drawable.epaysdk_icon_union;

    }

    @Override
    public final String getIconUrl() {
        return null;
    }
}

/*
 * Shared base for pay options read by Gson: usable when the usable field equals USEABLE, described
 * by msg, with no icon resource or URL. getLabel is the only override left non-final, so
 * subclasses may supply a label.
 */
package app.payment.model;

import com.google.gson.annotations.SerializedName;

import app.model.CardBase;

public abstract class BasePayOption implements CardBase {
    @SerializedName("usable")
    public String usable; //是否可用
    @SerializedName("msg")
    public String msg; //请求名称或者请求不可⽤原因
    @SerializedName("redirectUrl")
    public String redirectUrl; //跳转链接

    @Override
    public final boolean isUsable() {
        return "USEABLE".equals(usable);
    }

    @Override
    public final String getDesp() {
        return msg;
    }

    @Override
    public final int getIconDefaultRes() {
        return 0;
    }

    @Override
    public final String getIconUrl() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }
}

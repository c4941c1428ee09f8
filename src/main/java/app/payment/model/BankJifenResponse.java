/*
 * Gson model of the bank points list and whether points are used by default. The list stays null
 * when the JSON omits it.
 */
package app.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class BankJifenResponse {
    @SerializedName("bankJifens")
    private ArrayList<BankJifen> bankJifens;
    @SerializedName("useBankJifenAsDefault")
    private boolean useBankJifenAsDefault;

    public final ArrayList<BankJifen> getBankJifens() {
        return bankJifens;
    }

    public final boolean isUseBankJifenAsDefault() {
        return useBankJifenAsDefault;
    }
}

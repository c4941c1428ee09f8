/*
 * Plain holder for account data: a protocolAdd string, an optional nested bound-mobile record and
 * a risk-SMS flag.
 */
package app.account;

public final class AccountData {

    public String protocolAdd;

    public UserInfo userInfo;
    public boolean hasValidRiskSms;

    public static final class UserInfo {
        public String bindMobile;
        public boolean isBindMobile;
    }
}

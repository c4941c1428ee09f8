/*
 * Carries a user's login credentials in one of three forms: id, token and key; cookie plus cookie
 * type; or an outer account id with account type. The object is Parcelable so it can cross Android
 * component boundaries. writeToParcel and the Parcel constructor move the seven string fields in
 * one fixed order. loginType is final and set only by a constructor, and
 * LoginType.getOutAccountType maps account-type strings to enum values.
 */
package com.netease.epay.sdk.base.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用户凭证
 */
public class UserCredentialsInternal implements Parcelable {
    public String loginId;
    public String loginToken;
    public String loginKey;


    public String cookie;
    public String cookieType;


    public String outerAccountId;
    public String accountType;

    /**
     * Reads must stay in the exact order writeToParcel writes them; loginType is not in the
     * parcel, so every unparceled copy has type NULL.
     */
    public UserCredentialsInternal(Parcel in) {
        loginType = LoginType.NULL;
        loginId = in.readString();
        loginToken = in.readString();
        loginKey = in.readString();
        cookie = in.readString();
        cookieType = in.readString();
        outerAccountId = in.readString();
        accountType = in.readString();
    }

    public enum LoginType {
        TOKEN, COOKIE, ACCOUNT, NULL,
        CHANNELWALLET, THIRD_PARTY, MARKET, POPO;

        public static final String TYPE_CHANNELWALLET = "CHANNELWALLET";
        public static final String TYPE_THIRD_PARTY = "THIRD_PARTY";
        public static final String TYPE_MARKET = "MARKET";
        public static final String TYPE_POPO = "POPO";

        /**
         * Exact, case-sensitive match on the four TYPE_ strings; null or any other text yields
         * NULL.
         */
        public static LoginType getOutAccountType(String accountType) {
            LoginType outAccountType = LoginType.NULL;
            if (LoginType.TYPE_CHANNELWALLET.equals(accountType)) {
                outAccountType = LoginType.CHANNELWALLET;
            } else if (LoginType.TYPE_MARKET.equals(accountType)) {
                outAccountType = LoginType.MARKET;
            } else if (LoginType.TYPE_THIRD_PARTY.equals(accountType)) {
                outAccountType = LoginType.THIRD_PARTY;
            } else if (LoginType.TYPE_POPO.equals(accountType)) {
                outAccountType = LoginType.POPO;
            }
            return outAccountType;
        }
    }

    public UserCredentialsInternal(LoginType type) {
        LoginType defaultType = LoginType.TOKEN;
        this.loginType = type;
    }

    /**
     * Android looks up this CREATOR by name when unparceling; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<UserCredentialsInternal> CREATOR = new Creator<UserCredentialsInternal>() {
        @Override
        public UserCredentialsInternal createFromParcel(Parcel in) {
            return new UserCredentialsInternal(in);
        }

        @Override
        public UserCredentialsInternal[] newArray(int size) {
            return new UserCredentialsInternal[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public final LoginType loginType;

    public LoginType getLoginType() {
        return loginType;
    }

    /**
     * True when at least one credential form is complete: a non-empty outerAccountId, both cookie
     * fields, or all three of loginId, loginToken and loginKey. accountType is not checked.
     */
    public boolean validateData() {
        return !TextUtils.isEmpty(outerAccountId)
                || (!TextUtils.isEmpty(cookie) && !TextUtils.isEmpty(cookieType))
                || (!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(loginKey));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginId);
        dest.writeString(loginToken);
        dest.writeString(loginKey);
        dest.writeString(cookie);
        dest.writeString(cookieType);
        dest.writeString(outerAccountId);
        dest.writeString(accountType);
    }
}

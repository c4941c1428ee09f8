/*
 * Carries the host app's login data into the SDK in one of three forms (token, cookie or outer
 * account id), each tagged with a login type. Instances come from the typed CredentialsBase
 * subclasses, the deprecated static factories, or a Parcel. intern copies every field into a
 * UserCredentialsInternal for use inside the SDK. Only the six strings are parcelled, so the login
 * type has to be rebuilt when reading.
 */
package com.netease.epay.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;

/**
 * Provide userInfo to SDK
 */
public class UserCredentials implements Parcelable {
    public String loginId;

    public String loginToken;

    public String loginKey;

    public String cookie;

    public String cookieType;

    public String outerAccountId;

    public UserCredentialsInternal.LoginType loginType;

    public UserCredentials(UserCredentialsInternal.LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every field into the wrong slot.
     */
    public UserCredentials(Parcel source) {
        this.loginId = source.readString();
        this.loginToken = source.readString();
        this.loginKey = source.readString();
        this.cookie = source.readString();
        this.cookieType = source.readString();
        this.outerAccountId = source.readString();
        // The login type is not in the parcel; it follows from the fields set, as in the
        // CredentialsBase constructor.
        if (loginToken != null) {
            // A token takes precedence over a cookie, and a cookie over an account id; when all
            // three are null, loginType stays null.
            this.loginType = UserCredentialsInternal.LoginType.TOKEN;
        } else if (cookie != null) {
            this.loginType = UserCredentialsInternal.LoginType.COOKIE;
        } else if (outerAccountId != null) {
            this.loginType = UserCredentialsInternal.LoginType.ACCOUNT;
        }
    }


    /**
     * including 'loginId','informationKey','token'
     */
    @Deprecated
    public static UserCredentials initWithToken(String _loginToken, String _loginId, String _loginKey) {
        // Argument order differs from field order: token first, then login id, then key. The
        // cookie and account fields stay null.
        UserCredentials instance = new UserCredentials(UserCredentialsInternal.LoginType.TOKEN);
        instance.loginId = _loginId;
        instance.loginKey = _loginKey;
        instance.loginToken = _loginToken;
        return instance;
    }

    /**
     * cookie TYPE + COOKIE.
     */
    @Deprecated
    public static UserCredentials initWithCookie(String _cookieType, String _cookie) {
        UserCredentials instance = new UserCredentials(UserCredentialsInternal.LoginType.COOKIE);
        instance.cookieType = _cookieType;
        instance.cookie = _cookie;
        return instance;
    }

    /**
     * third platform userId.
     */
    @Deprecated
    public static UserCredentials initWithAccountId(String accountId) {
        UserCredentials instance = new UserCredentials(UserCredentialsInternal.LoginType.ACCOUNT);
        instance.outerAccountId = accountId;
        return instance;
    }

    /**
     * Empty marker type; the UserCredentials constructor checks which subclass it receives to
     * choose the login type and the fields to copy.
     */
    public static class CredentialsBase {
    }

    public static final class TokenCredentials extends CredentialsBase {
        public String loginToken;
        public String loginId;
        public String loginKey;
    }

    public static final class CookieCredentials extends CredentialsBase {
        public String cookie;
        public String cookieType;
    }

    public static final class AccountCredentials extends CredentialsBase {
        public String accountId;
    }

    /**
     * A plain CredentialsBase, an unlisted subclass or null matches no branch and leaves loginType
     * and every field null.
     */
    public UserCredentials(CredentialsBase cb) {
        if (cb instanceof TokenCredentials) {
            this.loginType = UserCredentialsInternal.LoginType.TOKEN;
            this.loginToken = ((TokenCredentials) cb).loginToken;
            this.loginId = ((TokenCredentials) cb).loginId;
            this.loginKey = ((TokenCredentials) cb).loginKey;
        } else if (cb instanceof CookieCredentials) {
            this.loginType = UserCredentialsInternal.LoginType.COOKIE;
            this.cookie = ((CookieCredentials) cb).cookie;
            this.cookieType = ((CookieCredentials) cb).cookieType;
        } else if (cb instanceof AccountCredentials) {
            this.loginType = UserCredentialsInternal.LoginType.ACCOUNT;
            this.outerAccountId = ((AccountCredentials) cb).accountId;
        }
    }

    public UserCredentialsInternal intern() {
        // Builds a separate internal object from the current field values, so assigning new values
        // to this instance later does not change the copy.
        UserCredentialsInternal uc = new UserCredentialsInternal(loginType);
        uc.loginId = loginId;
        uc.loginToken = loginToken;
        uc.loginKey = loginKey;
        uc.cookie = cookie;
        uc.cookieType = cookieType;
        uc.outerAccountId = outerAccountId;
        return uc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, which the Parcel constructor
        // relies on to infer the login type.
        dest.writeString(this.loginId);
        dest.writeString(this.loginToken);
        dest.writeString(this.loginKey);
        dest.writeString(this.cookie);
        dest.writeString(this.cookieType);
        dest.writeString(this.outerAccountId);
    }

    /**
     * CREATOR is the static field the Android parcel framework looks up to rebuild instances; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<UserCredentials> CREATOR = new Creator<UserCredentials>() {
        @Override
        public UserCredentials createFromParcel(Parcel source) {
            return new UserCredentials(source);
        }

        @Override
        public UserCredentials[] newArray(int size) {
            return new UserCredentials[size];
        }
    };
}

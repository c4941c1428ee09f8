/*
 * Carries one suggested action of an error between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the four strings and then the two flags in one
 * fixed order. CREATOR rebuilds instances from that stream, and newArray gives arrays of them.
 */
package com.netease.epay.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One suggested action of an error (SuggestActionFragment's buttons): its label and what it does (way). */
public class SuggestAction implements Parcelable {
    public String title;
    /** quit, close, route, cus_service, redirect_inner or redirect_outer. */
    public String way;
    public String content;
    public String subContent;
    public boolean quitAfterClose;
    public boolean hideBackButton;

    public SuggestAction() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both, or every later field reads the wrong bytes.
     */
    protected SuggestAction(Parcel in) {
        title = in.readString();
        way = in.readString();
        content = in.readString();
        subContent = in.readString();
        quitAfterClose = in.readByte() != 0;
        hideBackButton = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(way);
        dest.writeString(content);
        dest.writeString(subContent);
        // Each boolean goes as one byte, 1 or 0; the read side takes any nonzero byte as true.
        dest.writeByte((byte) (quitAfterClose ? 1 : 0));
        dest.writeByte((byte) (hideBackButton ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SuggestAction> CREATOR = new Creator<SuggestAction>() {
        @Override
        public SuggestAction createFromParcel(Parcel in) {
            return new SuggestAction(in);
        }

        @Override
        public SuggestAction[] newArray(int size) {
            return new SuggestAction[size];
        }
    };
}

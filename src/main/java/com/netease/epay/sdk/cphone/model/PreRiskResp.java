/*
 * A plain two-field data holder with no behaviour of its own.
 */
package com.netease.epay.sdk.cphone.model;

/** pre_check_risk.data's answer: whether the SIM must be checked, and the number it should hold. */
public class PreRiskResp {
    public boolean needCheckPhoneNo;
    public String phoneNo;
}

/*
 * Pairs the gate's requirements with a list of sign agreements that reuses
 * FaceConfig.AgreementInfo. Either field stays null until assigned.
 */
package model;

import com.netease.epay.sdk.face.model.FaceConfig;

import java.util.ArrayList;

/** The answer of get_payGate_info_by_bank.htm: what the bank's gate asks for, and its sign agreements. */
public final class PayGateResponse {
    public PayGateInfo payGateInfo;
    public ArrayList<FaceConfig.AgreementInfo> signAgreementInfos;
}

/*
 * When the class loads, a static initializer reads the SM2 curve's values from Bouncy Castle's
 * SM2P256V1Curve. It turns them into both Bouncy Castle domain parameters and the standard Java
 * ECParameterSpec form.
 */
package com.netease.urs.sm.sm2;

import com.netease.urs.sm.common.GMBaseUtil;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.EllipticCurve;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.custom.gm.SM2P256V1Curve;

@SuppressWarnings("all")
public class SM2Util extends GMBaseUtil {

    static {
        // Builds the SM2 curve parameters; the resulting objects are not kept.
        SM2P256V1Curve curve = new SM2P256V1Curve();
        BigInteger p = SM2P256V1Curve.q;
        BigInteger a = curve.getA().toBigInteger();
        BigInteger b = curve.getB().toBigInteger();
        BigInteger n = curve.getOrder();
        BigInteger h = curve.getCofactor();
        // gx and gy are parsed as base 16 and passed to createPoint as the coordinates of g, which
        // is the base point in both parameter sets.
        BigInteger gx = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
        BigInteger gy = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
        ECPoint g = curve.createPoint(gx, gy);
        new ECDomainParameters(curve, g, n, h);

        // Rounds the field size in bits up to whole bytes; for example, 256 bits gives (256 + 7) /
        // 8 = 32.
        int fieldSize = (curve.getFieldSize() + 7) / 8;
        ECFieldFp field = new ECFieldFp(p);
        EllipticCurve ellipticCurve = new EllipticCurve(field, a, b);
        // The Java ECPoint needs affine coordinates, so g is normalized before its x and y are
        // read.
        g = g.normalize();
        BigInteger affineXCoord = g.getAffineXCoord().toBigInteger();
        BigInteger affineYCoord = g.getAffineYCoord().toBigInteger();
        java.security.spec.ECPoint ecPoint = new java.security.spec.ECPoint(affineXCoord, affineYCoord);
        int cofactor = h.intValue();
        new ECParameterSpec(ellipticCurve, ecPoint, n, cofactor);
    }

}

/*
 * Compresses bytes with gzip, hashes strings to MD5 hex, and turns a network diagnosis result into
 * a JSON string. getMD5 encodes the key and hands the bytes to toMd5, which digests them and
 * renders the 16-byte digest as 32 lowercase hex characters through toHexString and byteHEX.
 * packNetDiagnoJSON reads each NetDiagnoResult getter into one JSONObject; UserDiagnoListener uses
 * it to build the text it passes to its own listener.
 */
package com.netease.loginapi.util.network;

import com.netease.loginapi.util.network.diagno.NetDiagnoResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PackUtils {
    private static final char[] DIGITS_LOWER = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

    private static final char[] DIGITS_UPPER = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'
    };

    /**
     * Maps one byte to two hex characters using the given digit table, high nibble first. A byte
     * is sign-extended to int before the shift, so the 0x0F mask is needed: for 0xFF (-1), -1 >>>
     * 4 gives 0x0FFFFFFF, and masking leaves 15, which maps to 'f'. The byte 0x3C becomes "3c"
     * with the lower table.
     */
    private static String byteHEX(byte ib, char[] digit) {
        char[] ob = new char[2];
        int index = ib >>> 4 & 0x0F;
        ob[0] = digit[index];
        index = ib & 0x0F;
        ob[1] = digit[index];
        return new String(ob);
    }

    /**
     * The gzip stream must be closed before reading the buffer, because close writes the remaining
     * compressed data and the gzip trailer; reading first would return incomplete output.
     */
    public static byte[] compressionGzipData(byte[] data) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        GZIPOutputStream os = new GZIPOutputStream(outputStream);
        os.write(data);
        os.close();
        return outputStream.toByteArray();
    }


    public static String getMD5(String key) {
        // Uses the platform default charset for the bytes, so the hash of non-ASCII keys depends
        // on that charset. The result is null when MD5 is unavailable, so callers must handle
        // null.
        return toMd5(key.getBytes());
    }

    /**
     * 将NetDiagnoResult封装成json
     *
     * @param netDiagnoResult 网络诊断结果
     * @return 返回json字符串
     * @throws JSONException 封装失败抛出的异常
     */
    public static String packNetDiagnoJSON(NetDiagnoResult netDiagnoResult) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("netEnvironment", netDiagnoResult.getNetEnvironment());

        // The domain, unknownNetwork and networkState keys are written only when their getters
        // return non-null; every other field is put unconditionally.
        if (netDiagnoResult.getDomain() != null) {
            o.put("domain", netDiagnoResult.getDomain());
        }
        o.put("pingResult", netDiagnoResult.getPingResult());
        o.put("traceRouteResult", netDiagnoResult.getTraceRouteResult());
        o.put("diagnoseStart", netDiagnoResult.getDiagnoseStart());
        o.put("diagnoseEnd", netDiagnoResult.getDiagnoseEnd());
        o.put("nsinfo", netDiagnoResult.getNsinfo());
        o.put("diagnoseReason", netDiagnoResult.getDiagnoseReason());
        if (netDiagnoResult.getUnknownNetwork() != null) {
            o.put("unknownNetwork", netDiagnoResult.getUnknownNetwork());

        }
        if (netDiagnoResult.getNetworkState() != null) {
            o.put("networkState", netDiagnoResult.getNetworkState());
        }

        o.put("index", netDiagnoResult.getIndex());

        o.put("processId", netDiagnoResult.getProcessId());
        o.put("clientIpPingInfo", netDiagnoResult.getClientIpPingInfo());

        o.put("isProxy", netDiagnoResult.isProxy());

        o.put("diagnoseIp", netDiagnoResult.getDiagnoseIp());

        return o.toString();
    }

    // 把字节数组转换为十六进制字符串
    private static String toHexString(byte[] bytes, boolean isLower, String separator) {
        StringBuilder stringBuilder = new StringBuilder();

        for (byte b : bytes) {
            // The separator is appended after every byte, including the last, so a non-empty
            // separator leaves a trailing copy; toMd5 passes "" so this has no effect there.
            stringBuilder.append(byteHEX(b, isLower ? DIGITS_LOWER : DIGITS_UPPER)).append(separator);
        }

        return stringBuilder.toString();
    }

    /**
     * Logs NoSuchAlgorithmException and falls through to return null instead of throwing.
     */
    private static String toMd5(byte[] bytes) {

        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);
            byte[] messageDigest = algorithm.digest();
            return toHexString(messageDigest, true, "");
        } catch (NoSuchAlgorithmException e) {
            MamLog.logConsole(e.getMessage());
        }
        return null;
    }


}

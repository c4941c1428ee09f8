/*
 * Computes fixed device values once, at class load: a model label made of the model and the
 * manufacturer joined by one space, a string rebuilt from the int table with one char per table
 * entry, and a resource id.
 */
package devicedata;

import android.os.Build;

import com.netease.epay.sdk.base.R;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

public final class DeviceConstants {
    public static final String modelName = android.os.Build.MODEL + " " + Build.MANUFACTURER;

    public final static int[] encodedChars = {0x7C, 0x78, 0x82, 0x4A, 0x8A, 0x87, 0x70, 0x4A, 0x5A, 0x76, 0x48, 0x73, 0x4E, 0x61, 0x58, 0x72
            , 0x42, 0x85, 0x57, 0x73, 0x3A, 0x57, 0x78, 0x6E, 0x51};

    // 逆序读取并减去下标
    public static final String decodedString = new String(IntStream.range(0, encodedChars.length).map(operand -> encodedChars[encodedChars.length - operand - 1] - operand).mapToObj(o -> String.valueOf((char) o)).collect(Collectors.joining()));

    public final static int labelTagId = R.id.epaysdk_risk_label_tag;
}

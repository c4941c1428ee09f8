/*
 * Static tables for server-side verification errors, both filled once in the static initializer.
 * messagesByCode maps each server code to a display code, a user-facing message and a flag that
 * says whether the user may retry. codes is a separate list of 25 six-digit codes. Neither table
 * is changed after initialization within this class.
 */
package facecheck;

import java.util.ArrayList;
import java.util.HashMap;

public final class ServerErrorRegistry {
    /**
     * Keys repeat the first ErrorInfo argument; the map holds 26 entries, one per key.
     */
    public static final HashMap<String, ErrorInfo> messagesByCode = new HashMap();
    public static final ArrayList<String> codes = new ArrayList();

    static {
        // Display codes here use lowercase letters, so "FC01a2" here and "FC01A2" in ErrorCodes
        // are different strings and never match each other.
        messagesByCode.put("11000", new ErrorInfo("11000", "FC01a2", "服务异常，请稍后重试", false));
        messagesByCode.put("11001", new ErrorInfo("11001", "FC01a3", "服务异常，请稍后重试", false));
        messagesByCode.put("11002", new ErrorInfo("11002", "FC01a4", "您的身份证号格式错误，无法人脸识别，请联系客服处理", false));
        messagesByCode.put("11003", new ErrorInfo("11003", "FC01a5", "服务异常，请稍后重试", false));
        messagesByCode.put("11004", new ErrorInfo("11004", "FC01a6", "服务异常，请稍后重试", false));
        messagesByCode.put("11005", new ErrorInfo("11005", "FC01a7", "服务异常，请稍后重试", false));
        messagesByCode.put("11006", new ErrorInfo("11006", "FC01a8", "服务异常，请稍后重试", false));
        messagesByCode.put("11007", new ErrorInfo("11007", "FC01a9", "您当前的运行环境不是手机，请更换到手机后重试", false));
        // Every code whose message reports a network problem (the 21xxx, 31xxx and 51xxx entries)
        // is marked retryable, while the 11xxx entries are not.
        messagesByCode.put("21100", new ErrorInfo("21100", "FC01b0", "网络异常，请重试", true));
        messagesByCode.put("21200", new ErrorInfo("21200", "FC01b1", "网络异常，请重试", true));
        messagesByCode.put("31100", new ErrorInfo("31100", "FC01b2", "网络异常，请重试", true));
        messagesByCode.put("31200", new ErrorInfo("31200", "FC01b3", "网络异常，请重试", true));
        messagesByCode.put("41001", new ErrorInfo("41001", "FC01b4", "服务异常，请稍后重试", false));
        messagesByCode.put("41002", new ErrorInfo("41002", "FC01b5", "您的相机权限未打开，请前往系统设置后重试", false));
        messagesByCode.put("41003", new ErrorInfo("41003", "FC01b6", "相机运行中出错，请稍后重试", false));
        messagesByCode.put("41004", new ErrorInfo("41004", "FC01b7", "视频录制中出错，请稍后重试", false));
        // Within 41xxx, only the capture problems the user can redo (movement, video size,
        // timeout, face leaving the frame, no spoken digits) are retryable; permission, camera and
        // attempt-limit errors are not.
        messagesByCode.put("41005", new ErrorInfo("41005", "FC01b8", "请勿晃动人脸,保持姿势", true));
        messagesByCode.put("41006", new ErrorInfo("41006", "FC01b9", "视频大小不满足要求，请重新录制", true));
        messagesByCode.put("41007", new ErrorInfo("41007", "FC01c0", "活体检测超时，请重试", true));
        messagesByCode.put("41008", new ErrorInfo("41008", "FC01c1", "检测中人脸移出框外，请重试", true));
        messagesByCode.put("41009", new ErrorInfo("41009", "FC01c2", "服务异常，请稍后重试", false));
        messagesByCode.put("41010", new ErrorInfo("41010", "FC01c3", "尝试次数超过限制，请稍后再试", false));
        messagesByCode.put("41011", new ErrorInfo("41011", "FC01c4", "没有检测到读数声音，请重试", true));
        messagesByCode.put("41012", new ErrorInfo("41012", "FC01c5", "服务异常，请稍后重试", false));
        messagesByCode.put("51100", new ErrorInfo("51100", "FC01c6", "网络异常，请重试", true));
        messagesByCode.put("51200", new ErrorInfo("51200", "FC01c7", "网络异常，请重试", true));
        // Plain list with no duplicates, so a lookup would need contains, which scans it in order.
        codes.add("090142");
        codes.add("090143");
        codes.add("090144");
        codes.add("090145");
        codes.add("090146");
        codes.add("090147");
        codes.add("090148");
        codes.add("090149");
        codes.add("090150");
        codes.add("090151");
        codes.add("090152");
        codes.add("090153");
        codes.add("090161");
        codes.add("090162");
        codes.add("090163");
        codes.add("090167");
        codes.add("090168");
        codes.add("090169");
        codes.add("090170");
        codes.add("090171");
        codes.add("090173");
        codes.add("090174");
        codes.add("090175");
        codes.add("090176");
        codes.add("090177");
    }

    public static final class ErrorInfo {
        public final String code;
        public final String message;
        public final boolean retryable;

        /**
         * errCode is not stored, so the server code exists only as the map key and cannot be read
         * from an ErrorInfo on its own.
         */
        public ErrorInfo(String errCode, String code, String message, boolean retryable) {
            this.code = code;
            this.message = message;
            this.retryable = retryable;
        }
    }
}

/*
 * Formats any mix of values into one log message and writes it to Android's Log, gated by the
 * global enabled switch. log asks buildMessage for the text. buildMessage labels each argument by
 * position and expands throwables, lists, maps and touch events by type. It then prefixes the
 * file, line and method of the first stack frame after LogHelper's own frames, located by
 * findCallerIndex. The text is cut into chunks of at most 4000 characters, and each chunk goes to
 * printLog at the chosen level.
 */
package util.logging;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogHelper {

    // 是否开启日志
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    /**
     * 打印信息日志信息
     *
     * @param TAG 日志打印的Tag
     * @param obj 打印的信息
     */
    public static void info(String TAG, Object... obj) {
        // The varargs array is forwarded as it is, so the labelling in buildMessage is unchanged.
        log(LogLevel.INFO, TAG, obj);
    }

    /**
     * 打印日志信息
     *
     * @param level 日志打印的等级
     * @param obj   打印的信息
     */
    public static void log(LogLevel level, String TAG, Object... obj) {
        // Checked before formatting, so a disabled logger skips the stack walk in buildMessage.
        if (!enabled.get()) {
            return;
        }
        // An Exception thrown while formatting or printing is written to standard error and does
        // not reach the caller.
        try {
            String msg = buildMessage(obj);
            // A message of exactly 4000 characters is printed in one call.
            if (msg.length() <= 4000) {
                printLog(level, TAG, msg);
            } else {
                // 大于4000时
                while (msg.length() > 4000) {
                    // For example, 9500 characters print as 4000, then 4000, then the remaining
                    // 1500 after the loop. The loop always leaves between 1 and 4000 characters.
                    String logContent = msg.substring(0, 4000);
                    msg = msg.substring(4000);
                    // 打印出来
                    printLog(level, TAG, logContent);
                }
                printLog(level, TAG, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化日志信息
     *
     * @param obj 打印的信息
     * @return 格式化后的信息
     */
    public static String buildMessage(Object... obj) {
        StringBuilder stringBuilder = new StringBuilder();
        // With more than one argument the labelled parts are wrapped in braces. For example, ("a",
        // 5) gives " {  params【0】 = a , params【1】 = 5  }", while a single argument has no braces.
        if (obj.length > 1) {
            stringBuilder.append(" {  ");
        }
        int i = 0;
        for (Object item : obj) {
            stringBuilder.append("params【");
            stringBuilder.append(i);
            stringBuilder.append("】");
            stringBuilder.append(" = ");
            if (item instanceof String) {
                stringBuilder.append((String) item);
            } else if (item instanceof Throwable) {
                Throwable throwable = (Throwable) item;
                // The throwable's trace and then the trace of each cause down the chain are
                // written into one string.
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                for (Throwable t = throwable.getCause(); t != null; t = t.getCause()) {
                    t.printStackTrace(printWriter);
                }
                stringBuilder.append(stringWriter.toString());
                printWriter.close();
            } else if (item instanceof List) {
                stringBuilder.append(ListFormatter.format((List) item));
            } else if (item instanceof Map) {
                Map map = (Map) item;
                if (map == null) {
                    stringBuilder.append("map is null");
                } else if (map.isEmpty()) {
                    stringBuilder.append("map is empty");
                } else {
                    // Each entry becomes a tab-indented "key : value" line, in the map's iteration
                    // order. For example, {a=1} gives "\n{\n\t\ta : 1\n}".
                    StringBuilder mapBuilder = new StringBuilder("\n{\n\t");
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        mapBuilder.append(String.format("\t%1$s : %2$s", String.valueOf(entry.getKey()),
                                String.valueOf(entry.getValue())));
                        mapBuilder.append("\n");
                    }
                    stringBuilder.append(mapBuilder.append("}").toString());
                }
            } else if (item instanceof android.view.MotionEvent) {
                // See android.view.MotionEvent for list of all action types.
                switch (((android.view.MotionEvent) item).getAction()) {
                    // Cases match the raw getAction value. An action with a pointer index in its
                    // upper bits, such as 0x0105, matches none of them and goes to default.
                    case android.view.MotionEvent.ACTION_DOWN:
                        stringBuilder.append("ACTION_DOWN");
                        break;
                    case android.view.MotionEvent.ACTION_MOVE:
                        stringBuilder.append("ACTION_MOVE");
                        break;
                    case android.view.MotionEvent.ACTION_UP:
                        stringBuilder.append("ACTION_UP");
                        break;
                    case android.view.MotionEvent.ACTION_CANCEL:
                        stringBuilder.append("ACTION_CANCEL");
                        break;
                    case android.view.MotionEvent.ACTION_OUTSIDE:
                        stringBuilder.append("ACTION_OUTSIDE");
                        break;
                    case android.view.MotionEvent.ACTION_HOVER_MOVE:
                        stringBuilder.append("ACTION_HOVER_MOVE");
                        break;
                    case android.view.MotionEvent.ACTION_SCROLL:
                        stringBuilder.append("ACTION_SCROLL");
                        break;
                    case android.view.MotionEvent.ACTION_HOVER_ENTER:
                        stringBuilder.append("ACTION_HOVER_ENTER");
                        break;
                    case android.view.MotionEvent.ACTION_HOVER_EXIT:
                        stringBuilder.append("ACTION_HOVER_EXIT");
                        break;
                    case android.view.MotionEvent.ACTION_BUTTON_PRESS:
                        stringBuilder.append("ACTION_BUTTON_PRESS");
                        break;
                    case android.view.MotionEvent.ACTION_BUTTON_RELEASE:
                        stringBuilder.append("ACTION_BUTTON_RELEASE");
                        break;
                    default:
                        //This event involves more than one pointer
                        int index = ((((android.view.MotionEvent) item).getAction()
                                & android.view.MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                                android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT);

                        // The index comes from bits 8 to 15 and the action from the low byte. For
                        // example, 0x0105 gives index 1 and action 5 (ACTION_POINTER_DOWN), logged
                        // as ACTION_POINTER_DOWN(1). Anything else is logged as a decimal number.
                        int maskedAction = ((android.view.MotionEvent) item).getAction() & android.view.MotionEvent.ACTION_MASK;
                        switch (maskedAction) {
                            case 5:
                                stringBuilder.append("ACTION_POINTER_DOWN(");
                                stringBuilder.append(index);
                                stringBuilder.append(")");
                                break;
                            case 6:
                                stringBuilder.append("ACTION_POINTER_UP(");
                                stringBuilder.append(index);
                                stringBuilder.append(")");
                                break;
                            default:
                                stringBuilder.append(Integer.toString(((android.view.MotionEvent) item).getAction()));
                                break;
                        }

                }
            } else {
                // null fails every instanceof test and lands here, so it is printed as "null".
                stringBuilder.append(String.valueOf(item));
            }
            if (i < (obj.length - 1)) {
                stringBuilder.append(" , ");
            }
            i++;
        }
        if (obj.length > 1) {
            stringBuilder.append("  }");
        }
        String msg = stringBuilder.toString();
        StackTraceElement caller = null;
        /**
         * 获取当前方法调用方法
         */
        StackTraceElement stackTraceElement[] = Thread.currentThread().getStackTrace();
        //先尝试从自己的类匹配
        int callIdx = findCallerIndex(stackTraceElement, LogHelper.class);
        // The LogHelper search finds the frame just after LogHelper's own run of frames. For
        // example, [getStackTrace, buildMessage, log, info, Caller.run] yields Caller.run. The
        // java.util.logging.Logger and android.util.Log searches run only when no LogHelper frame
        // is found.
        if (callIdx == -1) {
            //再尝试从java的类匹配
            callIdx = findCallerIndex(stackTraceElement, java.util.logging.Logger.class);
            if (callIdx == -1) {
                //再尝试从android自带的类匹配
                callIdx = findCallerIndex(stackTraceElement, android.util.Log.class);
                if (callIdx != -1) {
                    caller = stackTraceElement[callIdx];
                }
            } else {
                caller = stackTraceElement[callIdx];
            }
        } else {
            caller = stackTraceElement[callIdx];
        }
        String fileName;
        String methodName;
        int lineNumber;
        //匹配到调用方法的信息
        if (caller != null) {
            fileName = caller.getFileName();          //获取文件名
            methodName = caller.getMethodName();       //获取方法名
            lineNumber = caller.getLineNumber();        //获取行号
        } else {
            //无法成功匹配到调用方法的信息
            fileName = "unknown";
            methodName = "unknown";
            lineNumber = -1;
        }
        // The final form is the prefix, a full-width colon and a newline, then the message. For
        // example: "  (Main.java:12) #run：\nparams【0】 = hi".
        StringBuilder sb = new StringBuilder("  (");
        sb.append(fileName).append(":").append(lineNumber).append(") #")
                .append(methodName)
                .append("：\n");
        // msg is empty only when no arguments were passed, because every argument adds a labelled
        // part.
        if (TextUtils.isEmpty(msg)) {
            msg = "json为空";
        } else {
            try {
                if (msg.startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(msg);
                    String message = jsonObject.toString(2);
                    msg = "\n================JSON================\n" + message + "\n================JSON================\n";
                } else {
                    if (msg.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(msg);
                        String message = jsonArray.toString(4);
                        msg = "\n================JSONARRAY================\n" + message + "\n================JSONARRAY================\n";
                    }
                }
            } catch (JSONException e) {
            }
        }
        sb.append(msg);
        msg = sb.toString();
        return msg;
    }

    /**
     * 打印日志信息
     *
     * @param level 日志打印的等级
     * @param TAG   打印的tag
     * @param msg   格式化后的信息
     */
    public static void printLog(LogLevel level, String TAG, String msg) {
        // Checked again, so direct calls to this public method obey the switch too.
        if (!enabled.get()) {
            return;
        }
        // A null level makes the enum switch throw NullPointerException, which log catches.
        switch (level) {
            case DEBUG:
                Log.d(TAG, msg);
                break;
            case ERROR:
                Log.e(TAG, msg);
                break;
            case INFO:
                Log.i(TAG, msg);
                break;
            case VERBOSE:
                Log.v(TAG, msg);
                break;
            case WARN:
                Log.w(TAG, msg);
                break;
            default:
                Log.i(TAG, msg);
                break;
        }
    }

    /**
     * Returns the index just after the first run of frames whose class name equals clazz exactly,
     * or -1 if clazz never appears. For example, [Thread, X, X, Y] with X gives 3. If the run
     * reaches the end of the stack, the result is clamped to the last frame.
     */
    public static int findCallerIndex(StackTraceElement[] stackTraceElements, Class clazz) {
        int callerIndex = -1;
        for (int i = 0; i < stackTraceElements.length; i++) {
            if (TextUtils.equals(stackTraceElements[i].getClassName(), clazz.getName())) {
                callerIndex = i;
            } else if (callerIndex > -1) {
                // Stops at the first non-matching frame after a match, so a later, separate run of
                // the same class is ignored.
                break;
            }
        }
        if (callerIndex != -1) {
            //取匹配到的最后一条之后的一条，越界时取最后一条
            if (callerIndex + 1 >= stackTraceElements.length) {
                callerIndex = stackTraceElements.length - 1;
            } else {
                callerIndex = callerIndex + 1;
            }
        }
        return callerIndex;
    }

    /**
     * 日志等级
     */
    public enum LogLevel {
        /**
         * No level is filtered out: while enabled is true, printLog writes every level.
         */
        INFO,
        DEBUG,
        WARN,
        ERROR,
        VERBOSE

    }

}

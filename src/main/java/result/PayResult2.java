/*
 * Plain mutable holder of a finished flow's result; its fields start at 0, false and null until
 * set.
 */
package result;

/**
 * Result of a whole business flow, handed to the PayListener registered under bizCode.
 */
public class PayResult2 {
    public int bizCode;
    public boolean isSuccess;
    public boolean cancelled;
    public String code;
    public String msg;
    public Object errInfo;
}

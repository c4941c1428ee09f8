/*
 * One row of the error code table: its code, mapped code and level.
 */
package errorcode;

public final class ErrorCodeEntry {
    public String code = "";
    public String level;
    public String mappingCode;
}

/*
 * Describes one warning with its type, expected and current values and a suggestion; toString
 * renders these as a multi-line block.
 */
package app.core;

public final class WarningInfo {

    public String type;
    public String expect;
    public String current;
    public String suggestion;

    @Override
    public final String toString() {
        return TextHelper.concat(new StringBuilder("⚠ Warning!!! \n{\n   TYPE: ").append(this.type).append(", \n   EXPECT: ")
                .append(this.expect).append(", \n   CURRENT: ").append(this.current).append(", \n   SUGGESTION: "),
                this.suggestion, "\n}");
    }
}

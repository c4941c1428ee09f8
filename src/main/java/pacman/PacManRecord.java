/*
 * One queued log entry: its text, its message type, the row id once read back from the table, and
 * optional raw bytes that mirror actions use in place of the text.
 */
package pacman;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class PacManRecord {
    public long id;
    public String data;
    public final String type;
    public byte[] rawData;

    public PacManRecord(String data) {
        this.data = data;
        this.type = "EPAY_SDK";
    }

    public PacManRecord(String data, String type, long id, byte[] blob) {
        this.data = data;
        this.id = id;
        this.type = type;
        this.rawData = blob;
    }
}

/*
 * Parses a command's required type string and flag boolean from JSON. A missing key, a non-boolean
 * flag or a null object makes fromJson print the stack trace and return null.
 */
package app.parse;

import org.json.JSONObject;

public final class CommandInfo {
    public String type;
    public boolean flag;

    public static CommandInfo fromJson(JSONObject json) {
        try {
            CommandInfo commandInfo = new CommandInfo();
            commandInfo.type = json.getString("type");
            commandInfo.flag = json.getBoolean("flag");
            if (json.has("info")) {
                json.getString("info");
            }
            return commandInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

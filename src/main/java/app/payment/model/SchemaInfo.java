/*
 * Gson model carrying a single schema string read from JSON.
 */
package app.payment.model;

import com.google.gson.annotations.SerializedName;

public final class SchemaInfo {
    @SerializedName("schema")
    public String schema;
}

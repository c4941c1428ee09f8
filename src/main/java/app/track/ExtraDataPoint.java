/*
 * Extends a report's JSON with arbitrary extra key-value pairs. Builder inherits the common fields
 * from CommonParamsBuilder and collects extras through addParam. build() hands its map to a new
 * ExtraDataPoint, whose toJson copies each entry onto the base JSON.
 */
package app.track;

import app.report.ReportPayload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExtraDataPoint extends ReportPayload {
    public final HashMap extraParams;

    public ExtraDataPoint(Builder builder) {
        super(builder);
        // The builder's map is shared, not copied, so later addParam calls also show up in this
        // point.
        extraParams = builder.params;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
        HashMap params = extraParams;
        if (!params.isEmpty()) {
            try {
                Iterator iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    Map.Entry n = (Map.Entry) next;
                    String key = (String) n.getKey();
                    if (key != null) {
                        // Extras are written after the base fields, so a matching key overwrites
                        // the base value; entries with a null key are skipped.
                        json.put(key, n.getValue());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    public static final class Builder extends CommonParamsBuilder {
        public final HashMap params = new HashMap();

        @Override
        public final ReportPayload build() {
            return new ExtraDataPoint(this);
        }

        public final void addParam(Object value, String key) {
            params.put(key, value);
        }
    }
}

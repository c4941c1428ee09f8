/*
 * Builds a report payload whose action is the event id: before the builder reaches ReportPayload,
 * the constructor copies eventId into its action field.
 */
package track;

import app.report.ReportPayload;

/** A report of one SDK event: the event id is the report's action, the added values its extras. */
public final class TrackEvent extends ReportPayload {

    public static final class Builder extends ReportPayload.Builder {
        public String eventId;

        /**
         * The value comes first and the key second; the order is swapped when they are passed to
         * addExtra.
         */
        public Builder add(String value, String key) {
            addExtra(key, value);
            return this;
        }
    }

    public TrackEvent(Builder builder) {
        super(withAction(builder));
    }

    private static Builder withAction(Builder builder) {
        // A null eventId leaves whatever action the builder already had.
        if (builder.eventId != null) {
            builder.action = builder.eventId;
        }
        return builder;
    }
}

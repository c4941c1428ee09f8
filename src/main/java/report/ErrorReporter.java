/*
 * Builds a single error line through Logger2 from the type, URL and message, separated by spaces.
 */
package report;

import logging.Logger2;

/**
 * Error report of the web SDK's offline packages (download, md5 or unzip failures). The report
 * server of the web SDK is not known in this tree, so the report is only written to the log.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(String type, String url, String message) {
        // String concatenation turns any null argument into the text "null".
        Logger2.error("ErrorReporter", "offline error (no report address configured) " + type + " " + url + " " + message);
    }
}

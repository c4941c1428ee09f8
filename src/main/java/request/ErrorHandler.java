package request;

/** Handles the SDK's request failures once a flow is running (set on ErrorReporter by Epay). */
public interface ErrorHandler {
}

package response;

/** The answer of replace_device_id.htm, which carries nothing the SDK reads. */
public final class QueryResult {
}

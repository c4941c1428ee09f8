package request;

/** Listens to the SDK's requests; Epay installs SdkRequestListener on HttpClient. */
public interface RequestListener {
}

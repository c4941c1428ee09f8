package flow;

import request.RequestListener;

/** The request listener Epay.prepareLoading installs on HttpClient. */
public class SdkRequestListener implements RequestListener {
}

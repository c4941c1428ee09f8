/*
 * Plain holder of an offline file with the encoding and MIME type to serve it.
 */
package webview.bridge;

import java.io.File;

/**
 * A file of an offline package that answers a WebView request.
 */
public final class OfflineResource {
    public File file;
    public String encoding;
    public String mimeType;
}

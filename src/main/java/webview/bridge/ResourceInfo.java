/*
 * Plain mutable holder that pairs a resource's name and type with its file.
 */
package webview.bridge;

import java.io.File;

public final class ResourceInfo {
    public String name;
    public String type;
    public File file;
}

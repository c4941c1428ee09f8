// Stand-in for libpag's PAGFile (org.libpag): the real one parses PAG files in a native renderer that can't load
// under Robolectric. Only what the app calls: Load(AssetManager, path), which, as the real one, gives null when the
// asset can't be read.
package org.libpag;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PAGFile {
    private final byte[] data;

    private PAGFile(byte[] data) {
        this.data = data;
    }

    public static PAGFile Load(AssetManager manager, String path) {
        try (InputStream in = manager.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Any readable asset becomes a PAGFile here, its bytes unparsed; libpag's Load also
            // gives null for data that is not PAG.
            return new PAGFile(out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    public int byteCount() {
        return data.length;
    }
}

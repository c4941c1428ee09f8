/*
 * Stores the image folder, image map and Context needed to look up images for a drawable. The
 * folder gets a trailing '/' when it lacks one: "images" becomes "images/", "images/" stays as it
 * is, and null or empty stays unchanged. If the callback is not a View, a warning is logged, the
 * context is null and a new empty HashMap replaces the given map.
 */
package drawable.assets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.i0_2;

import java.util.HashMap;
import java.util.Map;

import logutil.LogUtil;

public final class ImageAssetManager {

  public static final Object lock = new Object();

  public final Context context;
  public final String imagesFolder;
  public final Map<String, i0_2> images;

  public ImageAssetManager(Drawable.Callback callback, String imagesFolder,
      Map<String, i0_2> images) {
    if (!TextUtils.isEmpty(imagesFolder)
        && imagesFolder.charAt(imagesFolder.length() - 1) != '/') {
      this.imagesFolder = imagesFolder + '/';
    } else {
      this.imagesFolder = imagesFolder;
    }

    if (!(callback instanceof View)) {
      LogUtil.warning("LottieDrawable must be inside of a view for images to work.");
      this.images = new HashMap<>();
      this.context = null;
      return;
    }

    context = ((View) callback).getContext();
    this.images = images;
  }
}

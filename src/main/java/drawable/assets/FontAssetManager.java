/*
 * Holds font lookup state for a drawable and gets the AssetManager from the Context of the
 * drawable's host View. If the callback is not a View, it logs a warning and leaves assets null,
 * so any later use of assets must handle null.
 */
package drawable.assets;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;

import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

public final class FontAssetManager {

  public final MutablePair<String> fontFamilies = new MutablePair<>();
  public final HashMap typefaces = new HashMap<>();
  public final HashMap fontCache = new HashMap<>();
  public final String fontExtension = ".ttf";
  public final AssetManager assets;

  public FontAssetManager(Drawable.Callback callback) {
    if (!(callback instanceof View)) {
      Logger.warning("LottieDrawable must be inside of a view for images to work.");
      assets = null;
      return;
    }
    assets = ((View) callback).getContext().getAssets();
  }
}

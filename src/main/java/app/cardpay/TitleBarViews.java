/*
 * Plain data holder for a title bar's views, texts and visibility flags. It has no behaviour, and
 * ready starts as false.
 */
package app.cardpay;

import android.view.View;
import android.widget.ImageView;

public final class TitleBarViews {
    public boolean subtitleVisible;
    public View subtitleView;
    public String subtitle;
    public String tipText;
    public View titleView;
    public String title;
    public String buttonText;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public boolean ready = false;
    public boolean titleVisible;
}

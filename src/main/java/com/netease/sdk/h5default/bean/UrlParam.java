/*
 * Collects nav-bar options taken from a URL into plain fields with getters and setters; nothing
 * here parses or checks them. The defaults apply when a query key is missing: navDefBarMode,
 * titleVisible and both statusBarFrontDark flags start true, liteOnly starts false and the colours
 * start null.
 */
package com.netease.sdk.h5default.bean;

/**
 * Nav-bar settings read from a page URL's query (DefaultWebView.loadUrl).
 */
public class UrlParam {
    private boolean liteOnly;
    /**
     * True until the URL says otherwise, unlike liteOnly, which starts false.
     */
    private boolean navDefBarMode = true;
    /**
     * Null means the URL gave no colour, so a caller can tell a missing colour from a set one.
     */
    private String backgroundColor;
    private String titleColor;
    private boolean titleVisible = true;
    private boolean statusBarFrontDark = true;
    private boolean statusBarFrontDarkT = true;

    public boolean isLiteOnly() {
        return liteOnly;
    }

    public void setLiteOnly(boolean liteOnly) {
        this.liteOnly = liteOnly;
    }

    public boolean isNavDefBarMode() {
        return navDefBarMode;
    }

    public void setNavDefBarMode(boolean navDefBarMode) {
        this.navDefBarMode = navDefBarMode;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public boolean isStatusBarFrontDark() {
        return statusBarFrontDark;
    }

    public void setStatusBarFrontDark(boolean statusBarFrontDark) {
        this.statusBarFrontDark = statusBarFrontDark;
    }

    public boolean isStatusBarFrontDarkT() {
        return statusBarFrontDarkT;
    }

    public void setStatusBarFrontDarkT(boolean statusBarFrontDarkT) {
        this.statusBarFrontDarkT = statusBarFrontDarkT;
    }
}

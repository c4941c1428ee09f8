/*
 * Holds a nav-bar description as nested beans: Theme for colours and title visibility, StatusBar
 * for the two modes, and Buttons for back, close and the optional list. The outer class has only
 * getters, so its values all arrive together when the bean is filled from JSON.
 */
package com.netease.sdk.h5default.bean;

import com.netease.sdk.idInterface.IPatchBean;

import java.util.List;

/**
 * JS-bridge "setNavBar" (also an offline package's nav-bar config): theme, status-bar mode,
 * graphic titles, the back/close buttons and up to two optional right buttons. The "Alt" values
 * are used for the alternate (transparent/lite) bar.
 */
public class SetNavBar implements IPatchBean {
    private Theme theme;
    private StatusBar statusBar;
    private Buttons buttons;
    private String graphicTitleUrl;
    private String graphicTitleAltUrl;
    /**
     * Defaults to 0 when the config gives no height.
     */
    private float alignementHeight;

    public static class Theme implements IPatchBean {
        public String backgroundColor;
        public String titleColor;
        /**
         * Starts true, so a theme that never sets this keeps the title shown.
         */
        public boolean titleVisible = true;
    }

    public static class StatusBar implements IPatchBean {
        public String mode;
        public String modeAlt;
    }

    public static class Button implements IPatchBean {
        public String icon;
        public String iconAlt;
    }

    public static class Optional implements IPatchBean {
        public String icon;
        public String iconAlt;
        public String action;
    }

    public static class Buttons implements IPatchBean {
        public Button back;
        public Button close;
        /**
         * May be null or empty when no right button is given; each entry pairs its icons with the
         * action it triggers.
         */
        public List<Optional> optional;
    }

    public Theme getTheme() {
        return theme;
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    public Buttons getButtons() {
        return buttons;
    }

    public String getGraphicTitleUrl() {
        return graphicTitleUrl;
    }

    public String getGraphicTitleAltUrl() {
        return graphicTitleAltUrl;
    }

    public float getAlignementHeight() {
        return alignementHeight;
    }
}

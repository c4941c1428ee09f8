/*
 * Web-settings interface whose only member is a three-value render-priority enum.
 */
package com.netease.sdk.web.webinterface;

public interface IWebSettings {

    /**
     * Priority values.
     */
    public enum RenderPriority {
        NORMAL,
        HIGH,
        LOW
    }

}

/*
 * Describes one offline package: url lists the pages it covers, zipUrl and md5 describe its
 * archive, and buttons and apiList configure its pages. resStatus is the only field with a setter;
 * everything else is read-only from outside.
 */
package com.netease.sdk.offline.config.bean;

import com.netease.sdk.h5default.bean.SetNavBar;
import com.netease.sdk.idInterface.IPatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One offline package: the page URLs it serves, where it is unpacked, its nav-bar buttons and the
 * APIs to pre-request when one of its pages loads.
 */
public class ConfigDataItem implements IPatchBean {
    private List<String> url = new ArrayList<>();
    private ResStatus resStatus;
    private SetNavBar.Buttons buttons;
    /**
     * Null when the package lists no APIs, so callers must check before iterating.
     */
    private List<PreRequestApi> apiList;
    /** Where the package's zip is fetched from, and the md5 the fetched zip must have. */
    private String zipUrl;
    private String md5;

    /**
     * Records an unpacked state as a root directory and md5_1; both are fixed at construction and
     * never change.
     */
    public static class ResStatus implements IPatchBean {
        private String resRootDir;
        private String md5_1;

        public ResStatus(String resRootDir, String md5_1) {
            this.resRootDir = resRootDir;
            this.md5_1 = md5_1;
        }

        public String getResRootDir() {
            return resRootDir;
        }

        public String getMd5_1() {
            return md5_1;
        }
    }

    public List<String> getUrl() {
        return url;
    }

    public ResStatus getResStatus() {
        return resStatus;
    }

    public void setResStatus(ResStatus resStatus) {
        this.resStatus = resStatus;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getMd5() {
        return md5;
    }

    public SetNavBar.Buttons getButtons() {
        return buttons;
    }

    public List<PreRequestApi> getApiList() {
        return apiList;
    }
}

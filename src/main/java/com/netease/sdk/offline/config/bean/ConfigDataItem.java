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
    private List<PreRequestApi> apiList;

    public static class ResStatus implements IPatchBean {
        private String resRootDir;
        private String md5_1;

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

    public SetNavBar.Buttons getButtons() {
        return buttons;
    }

    public List<PreRequestApi> getApiList() {
        return apiList;
    }
}

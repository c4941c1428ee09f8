/*
 * Finishes one offline package after its zip is unpacked. The constructor keeps the unzip bean,
 * the config and the config item. onComplete then gives the item a new status built from the
 * bean's root dir and new md5, and writes the config to the cache through OfflineConfigManager.
 */
package resource;

import com.netease.sdk.offline.config.bean.ConfigData;
import com.netease.sdk.offline.config.bean.ConfigDataItem;
import com.netease.sdk.utils.DownloadAndZipResUtil;

import app.offline.OfflineConfigManager;

/**
 * Unzip result of one offline package: once its zip passed the md5 check and is unpacked under
 * resRootDir + md5, the package's pages are served from there (the config is written again).
 */
public final class ZipResCallback implements DownloadAndZipResUtil.UnzipCallback {
    public final DownloadAndZipResUtil.ZipResBean resBean;
    private final ConfigData config;
    private final ConfigDataItem item;

    public ZipResCallback(DownloadAndZipResUtil.ZipResBean resBean, ConfigData config, ConfigDataItem item) {
        this.resBean = resBean;
        this.config = config;
        this.item = item;
    }

    public void onComplete() {
        // The bean's fields are read when onComplete runs, not at construction, and the new
        // ResStatus replaces whatever status the item had.
        item.setResStatus(new ConfigDataItem.ResStatus(resBean.resRootDir, resBean.newMd5));
        OfflineConfigManager.getInstance().writeCache(config);
    }
}

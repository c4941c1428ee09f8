/*
 * Runs the preload for one page URL against the OffLineResManager singleton. It finds the first
 * configured page key contained in the URL, rebuilds that key's PreRequestTask list and starts
 * each request, then has EngineManager preload the key's nav bar icons. The tasks are stored in
 * preRequestTasks under the key, so they stay reachable after run returns.
 */
package com.netease.sdk.offline;

import android.text.TextUtils;

import com.netease.sdk.h5default.bean.SetNavBar;
import com.netease.sdk.offline.config.bean.PreRequestApi;
import com.netease.sdk.offline.pretask.PreRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import webcore.EngineManager;

public final class PreloadUrlTask implements Runnable {

    public final String url;

    public PreloadUrlTask(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        final OffLineResManager owner = OffLineResManager.getInstance();

        final String loadUrl = url;
        if (TextUtils.isEmpty(loadUrl)) {
            return;
        }

        final HashMap<String, List<PreRequestApi>> preRequestMap = owner.preRequestMap;

        String urlKey = "";
        // The first key contained in loadUrl wins, with HashMap order deciding between several
        // matches; with no match urlKey stays empty and nothing below runs.
        if (preRequestMap != null && preRequestMap.size() > 0) {
            for (String key : preRequestMap.keySet()) {
                if (loadUrl.contains(key)) {
                    urlKey = key;
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(urlKey)) {
            final List<PreRequestApi> preRequestApis = preRequestMap.get(urlKey);
            if (preRequestApis != null && preRequestApis.size() > 0) {
                List<PreRequestTask> preRequestTasks = owner.preRequestTasks.get(urlKey);
                // An existing non-empty list is cleared and refilled in place, keeping the same
                // list object in preRequestTasks. A missing or empty list is replaced by a new
                // list that is registered under the key.
                final boolean updated =
                        preRequestTasks != null && !preRequestTasks.isEmpty();
                if (updated) {
                    preRequestTasks.clear();
                } else {
                    preRequestTasks = new ArrayList<>();
                    owner.preRequestTasks.put(urlKey, preRequestTasks);
                }
                for (PreRequestApi api : preRequestApis) {
                    // Each task is built from the full loadUrl rather than the key, and is added
                    // to the list before its request is started.
                    PreRequestTask request = api.generatePreRequestTask(loadUrl);
                    preRequestTasks.add(request);
                    request.runRequest();
                }
            }

            // Icons are preloaded even when the key has no API list. Null or empty icon strings
            // and null optional entries are skipped.
            final SetNavBar.Buttons buttons = owner.buttonsMap.get(urlKey);
            if (buttons != null) {
                if (buttons.back != null && !TextUtils.isEmpty(buttons.back.icon)) {
                    EngineManager.preload(buttons.back.icon);
                }

                if (buttons.close != null && !TextUtils.isEmpty(buttons.close.icon)) {
                    EngineManager.preload(buttons.close.icon);
                }

                if (buttons.optional != null && buttons.optional.size() > 0) {
                    for (SetNavBar.Optional optional : buttons.optional) {
                        if (optional != null && !TextUtils.isEmpty(optional.icon)) {
                            EngineManager.preload(optional.icon);
                        }
                    }
                }
            }
        }
    }
}

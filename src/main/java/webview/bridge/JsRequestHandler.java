/*
 * Serves data requests that page script sends over the bridge. handle does one of three things: it
 * hands back the stored result of a matching pre-request started for the current page, it waits on
 * a pre-request still in flight through PreRequestCallback, or it runs a fresh request through the
 * executor chosen by EngineManager, with RequestCallback relaying the outcome. Matching reads and
 * changes the pre-request lists held in the OffLineResManager singleton, so a pre-request answers
 * at most one script call through this path.
 */
package webview.bridge;

import android.text.TextUtils;

import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.offline.pretask.PreRequestTask;
import com.netease.sdk.request.RequestTask;
import com.netease.sdk.view.NTESWebView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import bridge.BridgeEventHandler;
import webcore.EngineManager;
import logging.Logger2;
import webrequest.RequestExecutor;
import util.JsonUtils;
import oblaza.SchemeCallback;

public final class JsRequestHandler implements BridgeEventHandler {

    public final NTESWebView ntesWebView;

    public JsRequestHandler(NTESWebView nTESWebView) {
        this.ntesWebView = nTESWebView;
    }

    /**
     * handle casts its argument to RequestTask, so the bridge must deliver an instance of the
     * class returned here.
     */
    @Override
    public final Class<RequestTask> paramType() {
        return RequestTask.class;
    }

    /**
     * Nothing runs when bridgeCallback is null. A null task is answered with an error instead of
     * being sent.
     */
    @Override
    public final void handle(Object obj, SchemeCallback bridgeCallback) {
        PreRequestTask findPreRequest = null;
        RequestTask requestTask = (RequestTask) obj;
        String logPrefix = " Js接口请求: " + JsonUtils.toJson(requestTask);
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.describeSession(this.ntesWebView) + logPrefix);
        if (bridgeCallback != null) {
            if (requestTask == null) {
                bridgeCallback.onError("参数格式不正确");
            } else {
                // A Map in data is installed as the params, so arguments sent in data are matched
                // and sent as if they had come in params.
                if (requestTask.getData() instanceof Map) {
                    requestTask.setParams((Map) requestTask.getData());
                }
                OffLineResManager instance = OffLineResManager.getInstance();
                String pageUrl = this.ntesWebView.lastLoadUrl;
                // Look for a pre-request registered for the current page that matches this request
                if (!TextUtils.isEmpty(pageUrl)) {
                    String matchedKey = "";
                    // The first key found as a substring of the page URL wins. With several
                    // matching keys, the map's iteration order decides which list is searched.
                    if (instance.preRequestMap != null && instance.preRequestMap.size() > 0) {
                        Iterator it = instance.preRequestMap.keySet().iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            String key = (String) it.next();
                            if (pageUrl.contains(key)) {
                                matchedKey = key;
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(matchedKey)) {
                        List list = (List) instance.preRequestTasks.get(matchedKey);
                        if (list != null && list.size() != 0) {
                            Iterator it2 = list.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    findPreRequest = null;
                                    break;
                                }
                                findPreRequest = (PreRequestTask) it2.next();
                                // The matched pre-request is removed before its step is checked.
                                // So even when it falls through to a fresh request below, no later
                                // call can reuse it. The loop breaks right after removing it, so
                                // the iterator is not advanced over the changed list.
                                if (RequestTask.match(findPreRequest, requestTask)) {
                                    list.remove(findPreRequest);
                                    break;
                                }
                            }
                        }
                    }
                }
                if (findPreRequest != null) {
                    String result = findPreRequest.getResult();
                    int step = findPreRequest.getStep();
                    // Step 1 means the pre-request is still running, so the answer is deferred to
                    // PreRequestCallback and no second request goes out. Step 2 with a stored
                    // result answers at once and empties that result. Step 2 with an empty result,
                    // or any other step, goes on to a fresh request.
                    if (step == 1) {
                        findPreRequest.setSynCallback(new PreRequestCallback(this, logPrefix, bridgeCallback, findPreRequest));
                        return;
                    } else if (step == 2 && !TextUtils.isEmpty(result)) {
                        String resultTag = "NTESWebView";
                        Logger2.info(resultTag, NTESWebView.describeSession(this.ntesWebView) + logPrefix + " 预请求已经返回的结果");
                        bridgeCallback.onSuccess(result);
                        findPreRequest.setResult("");
                        return;
                    }
                }
                // The callback is attached before execution. When findExecutor returns null the
                // request is not run and bridgeCallback gets no answer.
                requestTask.setCallback(new RequestCallback(this, logPrefix, bridgeCallback));
                RequestExecutor findExecutor = EngineManager.findExecutor(requestTask);
                if (findExecutor != null) {
                    findExecutor.execute();
                }
            }
        }
    }
}

package webview.bridge;

import android.text.TextUtils;

import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.offline.pretask.PreRequestTask;
import com.netease.sdk.request.RequestTask;
import com.netease.sdk.view.NTESWebView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import bridgeapi.BridgeEventHandler;
import engine.EngineManager;
import logging.Logger2;
import task.NetTask;
import util.JsonUtils;
import oblaza.SchemeCallback;

public final class JsRequestHandler implements BridgeEventHandler {

    public final NTESWebView ntesWebView;

    public JsRequestHandler(NTESWebView nTESWebView) {
        this.ntesWebView = nTESWebView;
    }

    @Override
    public final Class<RequestTask> getTaskClass() {
        return RequestTask.class;
    }

    @Override
    public final void handleRequest(Object obj, SchemeCallback bridgeCallback) {
        PreRequestTask findPreRequest = null;
        RequestTask requestTask = (RequestTask) obj;
        String logPrefix = " Js接口请求: " + JsonUtils.toJson(requestTask);
        String tag = "NTESWebView";
        Logger2.info(tag, NTESWebView.l(this.ntesWebView) + logPrefix);
        if (bridgeCallback != null) {
            if (requestTask == null) {
                bridgeCallback.onError("参数格式不正确");
            } else {
                if (requestTask.getData() instanceof Map) {
                    requestTask.setParams((Map) requestTask.getData());
                }
                OffLineResManager instance = OffLineResManager.d();
                String pageUrl = this.ntesWebView.n;
                // Look for a pre-request registered for the current page that matches this request
                if (!TextUtils.isEmpty(pageUrl)) {
                    String matchedKey = "";
                    if (instance.e != null && instance.e.size() > 0) {
                        Iterator it = instance.e.keySet().iterator();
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
                        List list = (List) instance.f.get(matchedKey);
                        if (list != null && list.size() != 0) {
                            Iterator it2 = list.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    findPreRequest = null;
                                    break;
                                }
                                findPreRequest = (PreRequestTask) it2.next();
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
                    if (step == 1) {
                        findPreRequest.setSynCallback(new PreRequestCallback(this, logPrefix, bridgeCallback, findPreRequest));
                        return;
                    } else if (step == 2 && !TextUtils.isEmpty(result)) {
                        String resultTag = "NTESWebView";
                        Logger2.info(resultTag, NTESWebView.l(this.ntesWebView) + logPrefix + " 预请求已经返回的结果");
                        bridgeCallback.onSuccess(result);
                        findPreRequest.setResult("");
                        return;
                    }
                }
                requestTask.setCallback(new RequestCallback(this, logPrefix, bridgeCallback));
                NetTask findExecutor = EngineManager.findExecutor(requestTask);
                if (findExecutor != null) {
                    findExecutor.start();
                }
            }
        }
    }
}

/*
 * Request parameters serialized by the HTTP library's ParameterUtils. The annotated product and
 * sdkVersion fields are serialized first. onSerialized then appends the extra values added through
 * put, in the order they were added. The values map itself is marked @Skip so it isn't serialized
 * as a field.
 */
package com.netease.loginapi.library;

import com.netease.loginapi.NEConfig;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;
import com.netease.urs.android.http.utils.parameter.SerializeListener;
import com.netease.urs.android.http.utils.parameter.annotation.Parameter;
import com.netease.urs.android.http.utils.parameter.annotation.Skip;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The parameters of a request to the sign-in server: the product and SDK version, then the request's own. */
public class URSBaseParam implements Parameterizable, SerializeListener {
    @Parameter("product")
    private final String product;
    @Parameter("sdkVersion")
    private final String version = NEConfig.SDK_VERSION;
    @Skip
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public URSBaseParam(String product) {
        this.product = product;
    }

    public URSBaseParam put(String name, String value) {
        values.put(name, value);
        return this;
    }

    @Override
    public boolean addNullValue() {
        return false;
    }

    @Override
    public void onPreSerialize() {
    }

    @Override
    public List<NameValuePair> onSerialized(List<NameValuePair> params) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            params.add(ParameterUtils.getNameValueCreator().create(e.getKey(), e.getValue()));
        }
        return params;
    }
}

/*
 * Base for pre-request tasks that holds the shared config and treats itself as equal to another
 * Pretask whose API matches its own non-null API.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSUrl;

public abstract class AbstractPretask implements Pretask, URSUrl {
	public NEConfig mConfig;
	public AbstractPretask(NEConfig mConfig) {
		this.mConfig = mConfig;
	}
	@Override
	public boolean equals(Object o) {
        if (o instanceof Pretask) {
            Pretask pretask = (Pretask)o;
            return this.getAPI()!=null&&this.getAPI().equals(pretask.getAPI());
        }
		return super.equals(o);
	}
}

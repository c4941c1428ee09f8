package com.netease.daxue.manager.web;

import webcallback.WebCallback;

/**
 * onCallback is empty, so calling it has no effect.
 */
public final class NoOpWebCallback implements WebCallback {
    @Override
    public final void onCallback() {
    }
}

package com.netease.daxue.manager.web;

import webrequest.RequestExecutor;

/**
 * execute is empty, so calling it has no effect.
 */
public final class NoOpWebCallback implements RequestExecutor {
    @Override
    public final void execute() {
    }
}

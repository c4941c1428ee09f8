/*
 * Carries a set-password listener and a password, both fixed at construction and exposed as public
 * final fields.
 */
package com.netease.epay.sdk.psw.setpwd;

import task.BaseTask;

public final class SetPwdTask extends BaseTask {
    public final SetPwdActivity.SetPwdListener listener;
    public final String password;

    public SetPwdTask(SetPwdActivity.SetPwdListener listener, String password) {
        this.listener = listener;
        this.password = password;
    }

}

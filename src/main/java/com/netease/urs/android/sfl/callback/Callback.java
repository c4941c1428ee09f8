/*
 * onSuccess carries the value; onError carries an int code with a message.
 */
package com.netease.urs.android.sfl.callback;

/** A one-click login step's result. */
public interface Callback<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}

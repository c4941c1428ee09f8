/*
 * Abstract generic base that extends ResultCallback without adding any members.
 */
package app.flow;

import app.request.ResultCallback;

public abstract class BaseResult<T> extends ResultCallback<T> {
}

/*
 * Turns an API outcome into an Android Message. The constructor splits the API code into success
 * and error ids. compatTransform then picks one of them as what, depending on whether the result
 * is a URSException. obtainMessage packs what, arg1, tid (as arg2) and the payload.
 * compatTransform must run before obtainMessage, or what, arg1 and message keep their zero or null
 * defaults.
 */
package com.netease.loginapi.library;

import android.os.Handler;
import android.os.Message;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.util.CodeMerge;

public class CompatMessage {
	private int what, tid, arg1, successId, errorId;
	private Object message;

	public CompatMessage(URSAPI api) {
		super();
		this.tid = api.code;
		this.successId = CodeMerge.getHighCode(api.code);
		this.errorId = CodeMerge.getLowCode(api.code);
	}

	/**
	 * 转换消息体
	 */
	public void compatTransform(Object obj) {
		if (obj instanceof URSException) {

			URSException error = (URSException) obj;

			int errorType = error.getType();
			int errorCode = error.getCode();

			this.what = getErrorID();

			// Only the three listed error types pass their code through in arg1; any other type
			// sets arg1 to -1.
			switch (errorType) {
			case 536870912:
				this.arg1 = errorCode;
				break;
			case 1073741824:
				this.arg1 = errorCode;
				break;
			case 1610612736:
				this.arg1 = errorCode;
				break;
			default:
				this.arg1 = -1;
				break;
			}

			this.message = error.getMessage();

		} else {
			this.what = getSuccessID();
			this.message = getExposeMessage(obj);
		}
	}

	public int getSuccessID() {
		return successId;
	}

	public int getErrorID() {
		return errorId;
	}

	public Message obtainMessage(Handler handler) {
		return Message.obtain(handler, this.what, this.arg1, tid, this.message);
	}

	/**
	 * Returns null here, so a success message has no payload unless a subclass overrides this
	 * method.
	 */
	public Object getExposeMessage(Object object) {
		return null;
	}
}

package com.talridex.util;

/**
 * Result callback of WebRequestUtil's typed requests, called on the main thread.
 * onSucces: the reply parsed into the requested type (the caller checks its result_code);
 * onFail: the server answered but not with the expected JSON (HTTP error status or unparsable
 * body), with that body or status text; onError: no reply at all (connection, timeout).
 */
public abstract class WebRequestUtilListener<T> {
	public abstract void onSucces(Object result);

	public abstract void onFail(Object result);

	public abstract void onError();
}

package com.privolix.yika.callback;

/**
 * Receives the outcome of an HttpProxy call, on the thread that made the request.
 */
public interface OnCallbackListener {

	/** The reply's "result" was 0; result is the raw JSON reply. */
	void onSuccess(String result);

	/** A network error or an unreadable reply (code 3), or a reply whose "result" was not 0, with its "desc". */
	void onFailed(int errorCode, String errorMsg);
}

// Stand-in for the WeChat SDK (not served; WeChat is a host program): WeChat's answer to a request.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	/** The type of the request answered; 5 is a payment. */
	public int type;
	public int errCode;
	public String errStr;

	public int getType() {
		return type;
	}
}

// Stand-in for the WeChat SDK (not served; WeChat is a host program): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}

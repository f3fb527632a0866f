// Stand-in for the WeChat SDK (not served; WeChat is a host program): a shared text.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}

/*
 * Plain data holder for a version-check reply: a result code, a message, a version value of any
 * type, and for each of iOS and Android a download URL, version code, version name and content
 * text. It also carries share link, title, content and icon URL, plus a list of ControlVersionBean
 * entries. It has no logic: each getter returns its field and each setter overwrites it.
 */
package com.privolix.yika.me.mode;

import java.util.List;

/**
 * Under JavaBeans naming the accessors expose properties spelled exactly like the fields,
 * underscores included, such as ios_version_code.
 */
public class ControlVersion {
	private int result;
	/**
	 * Typed as Object, so it holds whatever was assigned and callers must check and cast it before
	 * use.
	 */
	private Object version;
	private String msg;
	private String ios_download_url;
	/**
	 * Version codes are kept as strings, so comparing two versions numerically needs parsing by
	 * the caller.
	 */
	private String ios_version_code;
	private String ios_version_name;
	private String ios_version_content;

	private String android_download_url;
	private String android_version_code;
	private String android_version_name;
	private String android_version_content;

	private String app_share_link;
	private String app_share_title;
	private String app_share_content;
	private String app_share_icon_url;

	/**
	 * Null until set.
	 */
	private List<ControlVersionBean> image_list;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getVersion() {
		return version;
	}

	public void setVersion(Object version) {
		this.version = version;
	}

	public String getIos_version_code() {
		return ios_version_code;
	}

	public void setIos_version_code(String ios_version_code) {
		this.ios_version_code = ios_version_code;
	}

	public String getIos_version_name() {
		return ios_version_name;
	}

	public void setIos_version_name(String ios_version_name) {
		this.ios_version_name = ios_version_name;
	}

	public String getIos_version_content() {
		return ios_version_content;
	}

	public void setIos_version_content(String ios_version_content) {
		this.ios_version_content = ios_version_content;
	}

	public String getIos_download_url() {
		return ios_download_url;
	}

	public void setIos_download_url(String ios_download_url) {
		this.ios_download_url = ios_download_url;
	}

	public String getAndroid_version_code() {
		return android_version_code;
	}

	public void setAndroid_version_code(String android_version_code) {
		this.android_version_code = android_version_code;
	}

	public String getAndroid_version_name() {
		return android_version_name;
	}

	public void setAndroid_version_name(String android_version_name) {
		this.android_version_name = android_version_name;
	}

	public String getAndroid_version_content() {
		return android_version_content;
	}

	public void setAndroid_version_content(String android_version_content) {
		this.android_version_content = android_version_content;
	}

	public String getAndroid_download_url() {
		return android_download_url;
	}

	public void setAndroid_download_url(String android_download_url) {
		this.android_download_url = android_download_url;
	}

	public String getApp_share_link() {
		return app_share_link;
	}

	public void setApp_share_link(String app_share_link) {
		this.app_share_link = app_share_link;
	}

	public String getApp_share_title() {
		return app_share_title;
	}

	public void setApp_share_title(String app_share_title) {
		this.app_share_title = app_share_title;
	}

	public String getApp_share_content() {
		return app_share_content;
	}

	public void setApp_share_content(String app_share_content) {
		this.app_share_content = app_share_content;
	}

	public String getApp_share_icon_url() {
		return app_share_icon_url;
	}

	public void setApp_share_icon_url(String app_share_icon_url) {
		this.app_share_icon_url = app_share_icon_url;
	}

	public List<ControlVersionBean> getImage_list() {
		return image_list;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through
	 * getImage_list.
	 */
	public void setImage_list(List<ControlVersionBean> image_list) {
		this.image_list = image_list;
	}

}

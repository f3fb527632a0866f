package com.privolix.yika.me.mode;

/**
 * One entry of the init reply's image list.
 */
public class ControlVersionBean {
	/**
	 * The class has no constructor or accessors of its own.
	 */
	private String image;
	private String link;
	private String title;
	private String content;
}

package com.privolix.yika.common;

/**
 * Fixed values shared by several screens.
 */
public class Constant {

	/** The city searched when the form has none. */
	public static final String DEFAULT_CITY = "深圳";
}

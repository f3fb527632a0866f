// Stand-in for the AMap search SDK's AMapException (see poisearch.PoiSearch): an error with its text.
package com.amap.api.services.core;

public class AMapException extends Exception {

	/** The code a search reports when it went through. */
	public static final int CODE_AMAP_SUCCESS = 1000;

	public AMapException(String message) {
		super(message);
	}
}

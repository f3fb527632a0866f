// Stand-in for the AMap search SDK's PoiItem (see poisearch.PoiSearch): one place found.
package com.amap.api.services.core;

public class PoiItem {

	private final String poiId;
	private final String title;
	private final String snippet;
	private final String adName;

	public PoiItem(String poiId, String title, String snippet, String adName) {
		this.poiId = poiId;
		this.title = title;
		this.snippet = snippet;
		this.adName = adName;
	}

	public String getPoiId() {
		return poiId;
	}

	/** The place's name. */
	public String getTitle() {
		return title;
	}

	/** The place's address. */
	public String getSnippet() {
		return snippet;
	}

	/** The place's district. */
	public String getAdName() {
		return adName;
	}
}

// Stand-in for the AMap search SDK's PoiResult (see PoiSearch): one page of places found for a query.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.List;

public class PoiResult {

	private final PoiSearch.Query query;
	private final List<PoiItem> pois;
	private final List<SuggestionCity> suggestionCities;

	PoiResult(PoiSearch.Query query, List<PoiItem> pois, List<SuggestionCity> suggestionCities) {
		this.query = query;
		this.pois = pois;
		this.suggestionCities = suggestionCities;
	}

	public PoiSearch.Query getQuery() {
		return query;
	}

	public List<PoiItem> getPois() {
		return pois;
	}

	/** Other cities with matching places, given when a city-limited search found none. */
	public List<SuggestionCity> getSearchSuggestionCitys() {
		return suggestionCities;
	}
}

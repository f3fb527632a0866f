// Stand-in for the AMap search SDK's PoiSearch (served, but its servers can't be reached from here,
// so it would answer 1804). It searches the place list of the data file (stubs/data, section
// "places") for places whose name, district or address holds the keyword, within the query's city
// (a city name or id of section "cities"; "" is everywhere), and calls back on the main thread with
// AMapException.CODE_AMAP_SUCCESS and the query's page of them.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import stubserver.YikaServer;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	public static class Query {
		private final String keyword;
		private final String category;
		private final String city;
		private boolean cityLimit;
		private int pageSize = 20;
		private int pageNum;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword == null ? "" : keyword.trim();
			this.category = category == null ? "" : category;
			this.city = city == null ? "" : city;
		}

		public void setCityLimit(boolean cityLimit) {
			this.cityLimit = cityLimit;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Query)) {
				return false;
			}
			Query q = (Query) o;
			return keyword.equals(q.keyword) && category.equals(q.category) && city.equals(q.city)
					&& cityLimit == q.cityLimit && pageSize == q.pageSize && pageNum == q.pageNum;
		}

		@Override
		public int hashCode() {
			return Objects.hash(keyword, category, city, cityLimit, pageSize, pageNum);
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		// This stub runs the search on the calling thread and posts only the callback, always with
		// code 1000; the SDK searches on a worker thread and can report error codes.
		final PoiResult result = search();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
				}
			}
		});
	}

	private PoiResult search() {
		String cid = null;
		for (JsonElement e : YikaServer.data("cities")) {
			JsonObject c = e.getAsJsonObject();
			if (query.city.equals(c.get("city").getAsString()) || query.city.equals(c.get("cid").getAsString())) {
				cid = c.get("cid").getAsString();
			}
		}
		List<PoiItem> found = new ArrayList<>();
		List<String> otherCities = new ArrayList<>();
		for (JsonElement e : YikaServer.data("places")) {
			JsonObject p = e.getAsJsonObject();
			// Category is never matched here, so an empty keyword finds nothing in this stub; the
			// SDK searches by category when the keyword is empty.
			if (query.keyword.isEmpty() || !(p.get("name").getAsString().contains(query.keyword)
					|| p.get("district").getAsString().contains(query.keyword)
					|| p.get("address").getAsString().contains(query.keyword))) {
				continue;
			}
			String placeCity = p.get("cid").getAsString();
			if (cid == null ? query.city.isEmpty() || !query.cityLimit : cid.equals(placeCity)) {
				found.add(new PoiItem(p.get("id").getAsString(), p.get("name").getAsString(),
						p.get("address").getAsString(), p.get("district").getAsString()));
			} else if (!otherCities.contains(placeCity)) {
				otherCities.add(placeCity);
			}
		}
		List<SuggestionCity> suggestions = new ArrayList<>();
		if (found.isEmpty()) {
			for (String other : otherCities) {
				JsonObject c = YikaServer.find("cities", "cid", other);
				suggestions.add(new SuggestionCity(c.get("city").getAsString(), other));
			}
		}
		int from = Math.min(found.size(), query.pageNum * query.pageSize);
		int to = Math.min(found.size(), from + query.pageSize);
		return new PoiResult(query, new ArrayList<>(found.subList(from, to)), suggestions);
	}
}

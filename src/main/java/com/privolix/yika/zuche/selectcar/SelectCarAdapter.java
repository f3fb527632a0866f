/*
 * Binds each CarModel to a row and drives the ImageLoader from scroll events. onScroll records the
 * visible range in mStart and mEnd, and the first call with visible rows starts the initial load.
 * onScrollStateChanged loads that range when scrolling stops and cancels downloads while the list
 * moves. getView fills the loader's URL array by position and tags each picture view with its URL,
 * so a finished download finds its row.
 */
package com.privolix.yika.zuche.selectcar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privolix.yika.R;

import java.util.List;

/**
 * One row per car model of the store: picture, name, description, class tags, online daily price
 * and the stock, or the sold-out mark. Pictures load through ImageLoader only while the list
 * rests. The list is held, not copied, so reordering it shows after notifyDataSetChanged.
 */
public class SelectCarAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	private List<CarModel> mList;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private String rmbMark;
	private int mStart, mEnd;
	// 首次展示加载flag
	private boolean isFirstIn;

	public SelectCarAdapter(SelectCarActivity activity, List<CarModel> list, ListView listView,
			int vehicleModelId, int sid) {
		mInflater = LayoutInflater.from(activity);
		mList = list;
		rmbMark = activity.getResources().getString(R.string.RMB);
		mImageLoader = new ImageLoader(listView);
		// One URL slot per row, sized by the list at construction; getView fills a slot when it
		// binds that row.
		mImageLoader.mUrls = new String[list.size()];
		isFirstIn = true;
		listView.setOnScrollListener(this);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarModel car = mList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.select_car_list_item, null);
		}
		ImageView ivCar = (ImageView) convertView.findViewById(R.id.select_car_image);
		TextView tvName = (TextView) convertView.findViewById(R.id.select_car_name);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.select_car_desc);
		TextView tvTags = (TextView) convertView.findViewById(R.id.select_car_tags);
		TextView tvPrice = (TextView) convertView.findViewById(R.id.select_car_price);
		TextView tvLeft = (TextView) convertView.findViewById(R.id.select_car_left);

		// The list may have been reordered since the last layout, so the row's URL is set here.
		mImageLoader.mUrls[position] = car.car_image;
		// The tag lets ImageLoader find this view again by URL once a download finishes.
		ivCar.setTag(car.car_image);
		mImageLoader.showImage(ivCar, car.car_image);

		tvName.setText(car.car_name);
		tvDesc.setText(car.getCarDesc());
		String tags = "";
		if (car.carTypeList != null) {
			for (int type : car.carTypeList) {
				String name = car.getCarTypeName(type);
				if (name.length() > 0) {
					// Names are joined with single spaces and empty names are skipped, so three
					// types named "", "A" and "B" give "A B".
					tags += (tags.length() > 0 ? " " : "") + name;
				}
			}
		}
		tvTags.setText(tags);
		tvTags.setVisibility(tags.length() > 0 ? View.VISIBLE : View.GONE);

		// The online price wins and the shop price shows only when there is none; with neither,
		// the price stays blank. A price of 200 shows the RMB mark, 200 and /天.
		CarPrice price = car.price_online != null ? car.price_online : car.price_shop;
		tvPrice.setText(price == null ? "" : rmbMark + price.price + "/天");

		boolean soldOut = car.left_count <= 0;
		// Opacity is set in both cases because a recycled row may still carry the half opacity of
		// a sold-out car.
		convertView.setAlpha(soldOut ? 0.5f : 1f);
		tvLeft.setText(soldOut ? "已租完" : "剩余" + car.left_count + "辆");
		tvLeft.setTextColor(mInflater.getContext().getResources()
				.getColor(soldOut ? R.color.calender_default_price_color : R.color.verification_code_can_click));
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 仅当ListView静止时才去下载图片，ListView滑动时取消所有正在下载的任务
		if (scrollState == SCROLL_STATE_IDLE) {
			mImageLoader.loadImages(mStart, mEnd);
		} else {
			mImageLoader.cancelAllAsyncTask();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mStart = firstVisibleItem;
		mEnd = firstVisibleItem + visibleItemCount;
		// 首次显示列表时开始加载
		if (isFirstIn && visibleItemCount > 0) {
			// Cleared first, so later loading waits for the list to come to rest; this first pass
			// loads the visible rows without waiting for a scroll to stop.
			isFirstIn = false;
			mImageLoader.loadImages(mStart, mEnd);
		}
	}
}

/*
 * Binds ZuCheShortOrder rows into item_order_list views and drives lazy loading of car images
 * through ImageLoader. The constructor copies each order's car image URL into mImageLoader.mUrls
 * in list order and registers itself as the ListView's scroll listener. onScroll records the
 * visible range. The first call with visible rows loads images once, after which images load only
 * when scrolling stops, and any other scroll state cancels pending tasks. getView fills every
 * field of each row and asks the loader to show that row's image.
 */
package com.privolix.yika.me.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privolix.yika.R;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.selectcar.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	/**
	 * Public and shared by reference with the activity, which changes order statuses in place.
	 */
	public ArrayList<ZuCheShortOrder> orderList;
	 private LayoutInflater mInflater;
	
	 /**
	  * Visible row range, with mStart inclusive and mEnd exclusive. For example, a first visible
	  * row of 3 and 5 visible rows give 3 to 8.
	  */
	 private int mStart, mEnd;
	 // 首次展示加载flag
	 private boolean isFirstIn;
	
	 ImageLoader mImageLoader;
	
	public OrderAdapter(Context ctx,
			ArrayList<ZuCheShortOrder> orderList, ListView mListView) {
		mInflater = LayoutInflater. from(ctx);
		this.orderList = orderList;
		mImageLoader = new ImageLoader(mListView);
		
		// Filled only here, so URL positions follow the list order at construction time.
		mImageLoader.mUrls = new String[orderList.size()];
		
		for(int i=0; i<orderList.size(); i++){
			mImageLoader.mUrls[i] = orderList.get(i).cardType.car_image;
		}
		
		isFirstIn = true;
		// A ListView keeps one scroll listener, so this replaces any listener set earlier.
		mListView.setOnScrollListener( this);
	}
	@Override
	public int getCount() {
		// A null list yields zero rows.
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, with no link to the order id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZuCheShortOrder order = orderList.get(position);
		// Inflated views are reused, so every text and image below must be set on each call to
		// avoid showing a previous row's data.
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.item_order_list , null );
		}
		
		TextView tv_orderNumer = (TextView) convertView.findViewById(
				R.id.orderNumber);
		TextView orderState = (TextView) convertView.findViewById(
				R.id.orderState);
		ImageView iv_carImsge = (ImageView) convertView.findViewById(
				R.id.carImage);
		TextView tv_carname = (TextView) convertView.findViewById(
				R.id.carname);
		TextView tv_cardescribe = (TextView) convertView.findViewById(
				R.id.cardescribe);
		TextView take_car_date_hhmm = (TextView) convertView.findViewById(
				R.id.take_car_date_hhmm);
		TextView take_car_date_id = (TextView) convertView.findViewById(
				R.id.take_car_date_id);
		TextView return_car_date_hhmm = (TextView) convertView.findViewById(
				R.id.return_car_date_hhmm);
		TextView return_car_date_id = (TextView) convertView.findViewById(
				R.id.return_car_date_id);
		TextView lease_date = (TextView) convertView.findViewById(
				R.id.lease_date);
		TextView tv_takearstore = (TextView) convertView.findViewById(
				R.id.takecarstores);
		TextView tv_returnarstore = (TextView) convertView.findViewById(
				R.id.returncarstores);
		
		tv_orderNumer.setText("订单编号:" + order.orderId);
		orderState.setText(order.getStatus());
		// The tag is set to this row's URL before showImage, so a recycled view's tag always names
		// its current image.
		iv_carImsge.setTag( order.cardType.car_image);
		mImageLoader.showImage(iv_carImsge, order.cardType.car_image);
		
		// An empty store name clears the text, so a recycled row does not keep the previous row's.
		if (order.takeCarStore.store_name != null
				&& !order.takeCarStore.store_name.equals(""))
			tv_takearstore.setText( order.takeCarStore.store_name);
		else
			tv_takearstore.setText("");
		if (order.returnCarStore.store_name != null
				&& !order.returnCarStore.store_name.equals(""))
			tv_returnarstore.setText( order.returnCarStore.store_name);
		else
			tv_returnarstore.setText("");
		tv_carname.setText( order.cardType.car_name);
		tv_cardescribe.setText( order.cardType.getCarDesc());
		// Appending "" makes this a string, so the CharSequence overload of setText is used and
		// not the int resource-id overload.
		lease_date.setText(order.getOrderDays() + "" );

		// Gives the short weekday plus month-day in the default locale and time zone. Stored times
		// are seconds, so 3600 becomes 3,600,000 ms.
		SimpleDateFormat format = new SimpleDateFormat("E MM-dd");
		String date = format.format( new Date(order.takeCarTime * 1000))
				.toString();
		take_car_date_id.setText(date);
		date = format.format( new Date(order.returnCarTime * 1000))
				.toString();
		return_car_date_id.setText(date);

		// A 24-hour clock, so 13:05 is shown rather than 1:05.
		format = new SimpleDateFormat("HH:mm");
		date = format.format( new Date(order.takeCarTime * 1000))
				.toString();
		take_car_date_hhmm.setText(date);
		date = format.format( new Date(order.returnCarTime * 1000))
				.toString();
		return_car_date_hhmm.setText(date);

		return convertView;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 仅当ListView静止时才去下载图片，ListView滑动时取消所有正在下载的任务
		 if (scrollState == SCROLL_STATE_IDLE) {
			// Uses the range recorded by the most recent onScroll call.
			mImageLoader.loadImages( mStart, mEnd);
		} else {
			mImageLoader.cancelAllAsyncTask();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mStart = firstVisibleItem;
		mEnd = firstVisibleItem + visibleItemCount;
		// 首次显示列表时开始加载
		if(isFirstIn && visibleItemCount > 0) {
			// Clearing the flag makes this first load happen once, so only the idle state in
			// onScrollStateChanged triggers later loads.
			isFirstIn = false;
			mImageLoader.loadImages( mStart, mEnd);
		}
	}

}

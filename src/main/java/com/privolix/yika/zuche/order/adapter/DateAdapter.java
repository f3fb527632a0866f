package com.privolix.yika.zuche.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.privolix.yika.R;

import java.util.List;

/**
 * Calendar grid adapter: one cell per day, showing the day number and that day's price.
 */
public class DateAdapter extends BaseAdapter {

	/**
	 * 42 cells, six weeks of seven days; the constructor copies the 2D grid row by row.
	 */
	private int[] days = new int[42]; // 记录每一天的数据
	private Context context; // 上下文对象
	private List<Integer> priceOnlineInfo;// 存着每个月每个天的amount值
	private int nDay; // 当前的天数
	private int mYear, mMonth; // 当前的年与月份
	private Handler myHandler; // 消息处理器对象
	private int i;

	/**
	 * priceOnlineInfo holds one price per day of the month from day 1; days past its end show no
	 * price. nDay is the day number to highlight.
	 */
	public DateAdapter(Context context, int nDay, int[][] days, int year, int month, List<Integer> priceOnlineInfo) {// 构造方法初始化相应的数据
		this.nDay = nDay;
		int index = 0;
		this.priceOnlineInfo = priceOnlineInfo;
		this.context = context;


		Log.i("price","这你确定是空不"+String.valueOf(priceOnlineInfo));

		// Flattens row-major: days[1][0] lands at this.days[rowLength], e.g. index 7 for 7-wide
		// rows.
		for (int i = 0; i < days.length; i++) {
			for (int j = 0; j < days[i].length; j++) {
				this.days[index] = days[i][j];

				index++;
			}
		}

		this.mYear = year;
		this.mMonth = month;

	}

	/**
	 * Always 42, whatever the size of the passed grid; unfilled cells stay 0.
	 */
	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public Object getItem(int i) {
		return days[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_calendar, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_item_count = (TextView) convertView
					.findViewById(R.id.tv_item_count);
			viewHolder.tv_item_price = (TextView) convertView
					.findViewById(R.id.tv_item_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A recycled view starts again from the layout's colours with its price shown.
		viewHolder.tv_item_count.setTextColor(ContextCompat.getColor(context, R.color.shortlease_main_content_color));
		viewHolder.tv_item_price.setTextColor(ContextCompat.getColor(context, R.color.calender_default_price_color));
		viewHolder.tv_item_price.setVisibility(View.VISIBLE);
		// Leading cells with a day above 20 and trailing cells with a day below 15 are taken as
		// neighbouring-month days, greyed and without a price.
		boolean otherMonth = (i < 7 && days[i] > 20) || (i > 20 && days[i] < 15);
		if (otherMonth) {
			viewHolder.tv_item_count.setTextColor(Color.rgb(0xcc, 0xcc, 0xcc));
			viewHolder.tv_item_price.setVisibility(View.GONE);
		}
		viewHolder.tv_item_count.setText(days[i] + "");

		// Only this month's cell for the day is highlighted, not a neighbouring-month one.
		if (days[i] == this.nDay && !otherMonth) {
			viewHolder.tv_item_count.setTextColor(Color.parseColor("#fffdbf03"));
			viewHolder.tv_item_price.setTextColor(Color.parseColor("#fffdbf03"));
		}

		Log.i("price","这个position"+days[i]);



		// Day d shows priceOnlineInfo.get(d - 1), e.g. day 15 shows index 14; a day past the
		// list's end shows none.
		if (days[i] > priceOnlineInfo.size()) {
			viewHolder.tv_item_price.setText("");
			return convertView;
		}
		if (days[i] == 1) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(0)));

		}
		if (days[i] == 2) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(1)));

		}
		if (days[i] == 3) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(2)));

		}
		if (days[i] == 4) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(3)));

		}
		if (days[i] == 5) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(4)));

		}
		if (days[i] == 6) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(5)));

		}
		if (days[i] == 7) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(6)));

		}
		if (days[i] == 8) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(7)));

		}
		if (days[i] == 9) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(8)));

		}
		if (days[i] == 10) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(9)));

		}
		if (days[i] == 11) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(10)));

		}
		if (days[i] == 12) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(11)));

		}
		if (days[i] == 13) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(12)));

		}
		if (days[i] == 14) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(13)));

		}
		if (days[i] == 15) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(14)));

		}
		if (days[i] == 16) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(15)));

		}
		if (days[i] == 17) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(16)));

		}
		if (days[i] == 18) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(17)));

		}
		if (days[i] == 19) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(18)));

		}
		if (days[i] == 20) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(19)));

		}
		if (days[i] == 21) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(20)));

		}
		if (days[i] == 22) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(21)));

		}
		if (days[i] == 23) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(22)));

		}
		if (days[i] == 24) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(23)));

		}
		if (days[i] == 25) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(24)));

		}
		if (days[i] == 26) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(25)));

		}
		// Days 27 to 31 skip the leading neighbour cells (i > 7); those cells hide their price anyway.
		if (days[i] == 27&&i>7) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(26)));

		}
		if (days[i] == 28&&i>7) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(27)));

		}
		if (days[i] == 29&&i>7) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(28)));

		}
		if (days[i] == 30&&i>7) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(29)));

		}
		if (days[i] == 31&&i>7) {
			viewHolder.tv_item_price.setText("¥"+String.valueOf(priceOnlineInfo.get(30)));

		}


		return convertView;
	}

	/**
	 * Caches the two text views so recycled cells skip findViewById.
	 */
	class ViewHolder {
		TextView tv_item_count;
		TextView tv_item_price;
	}

}

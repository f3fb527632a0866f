/*
 * Shows the saved track records read from the local track database. onCreate loads the records
 * through TrackDBHelper before setWidgets runs. setWidgets chooses between the list and a no-data
 * image by whether any records exist, then attaches the adapter. The adapter sizes itself from
 * dataList and inflates one fixed item layout per row.
 */
package com.privolix.yika.zuche.track;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.track.db.TrackDBHelper;

import java.util.List;

/**
 * 我的踪迹信息页
 */
public class ZuCheTrackActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView mListView;
	private List<ZuCheShortOrder> dataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortlease_track_list);
		// This order matters because setWidgets reads dataList for its visibility check, and the
		// adapter counts from it.
		initTrackData();
		setWidgets();
	}

	private void setWidgets() {
		mListView=(ListView) findViewById(R.id.track_listview);
		// A null or empty list shows the no-data image and hides the list. For example, with 0
		// rows only the image is visible.
		if(dataList!=null && dataList.size()!=0){
			findViewById(R.id.nodata_img).setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.nodata_img).setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		mListView.setOnItemClickListener(this);
		TrackAdapter adapter=new TrackAdapter();
		mListView.setAdapter(adapter);
	}
	
	/**
	 * 从数据库读取踪迹数据
	 */
	private void initTrackData(){
		TrackDBHelper dbHelper =new TrackDBHelper(ZuCheTrackActivity.this);
		// getListData returns a new list, which is empty when the table has no rows.
		dataList= dbHelper.getListData();
	}
	
	class TrackAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		public TrackAdapter() {
			inflater = LayoutInflater.from(ZuCheTrackActivity.this);
		}


		@Override
		public int getCount() {
			// The count comes straight from dataList, so the list has one row per stored record.
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			// A recycled convertView is returned as it is. A new row is inflated only when the
			// ListView has none to reuse.
			if(convertView==null){
				v=inflater.inflate(R.layout.shortlease_history_item, null);
			}else{
				v=convertView;
			}
			return v;
		}


	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
}

/*
 * Backs a list of invoice titles held as plain strings. setListData supplies the data, setEditable
 * toggles the delete and edit controls on each row, and getView binds one title per row. Delete
 * taps hand the title string to an optional OnDeletedClickListener. Edit taps open
 * InvoiceAddActivity with the title under "intent_invoice_title" and request code
 * INVOICE_EDIT_TITLE, and the host activity's onActivityResult receives the answer.
 */
package com.privolix.yika.me.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privolix.yika.R;
import com.privolix.yika.zuche.invoice.InvoiceAddActivity;
import com.privolix.yika.zuche.invoice.db.InvoiceDBHelper;

import java.util.List;

/**
 * 选择发票抬头adapter
 * 
 */
public class InvoiceTitleAdapter extends BaseAdapter {

	private OnDeletedClickListener onDeletedClickListener;
	private boolean isEditable = false;// 删除，编辑按钮是否可用
	private List<String> titleList;
	private Activity mContext;
	private InvoiceDBHelper dbHelper;
	public static final int INVOICE_ADD_TITLE = 10;// 添加发票抬头请求码
	public static final int INVOICE_EDIT_TITLE = 11;// 编辑发票抬头请求码
	
	public void setOnDeletedClickListener(OnDeletedClickListener listener) {
		this.onDeletedClickListener = listener;
	}
	
	private LayoutInflater inflater;
	
	public InvoiceTitleAdapter(Activity context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 刷新adapter数据源
	 * 
	 * @param titleList
	 *            List<String> title 列表
	 */
	public void setListData(List<String> titleList) {
		// Replaces the reference only; callers must call notifyDataSetChanged to redraw, and a
		// null list yields zero rows.
		this.titleList = titleList;
	}

	public void setEditable(boolean editable) {
		isEditable = editable;
	}

	public boolean isEditable() {
		return isEditable;
	}

	@Override
	public int getCount() {
		return titleList == null ? 0 : titleList.size();
	}

	@Override
	public Object getItem(int position) {
		return titleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_invoice_title_item, null);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
		final String title = titleList.get(position);
		tvTitle.setText(title);

		// Set in both branches because a reused row would otherwise keep the previous row's
		// visibility.
		if (isEditable) {
			convertView.findViewById(R.id.invoice_edit_layout).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.invoice_edit_layout).setVisibility(View.GONE);
		}

		// 删除按钮
		convertView.findViewById(R.id.iv_item_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDeletedClickListener != null) {
					onDeletedClickListener.onDeleted(title);
				}
			}
		});

		// 编辑按钮
		convertView.findViewById(R.id.iv_item_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, InvoiceAddActivity.class);
				intent.putExtra("intent_invoice_title", title);
				mContext.startActivityForResult(intent, INVOICE_EDIT_TITLE);
			}
		});

		return convertView;
	}
	
	/**
	 * 点击删除发票抬头回调
	 * 
	 * 
	 */
	public interface OnDeletedClickListener {
		/**
		 * The host implements this to remove the title; the adapter only forwards the tap.
		 */
		void onDeleted(String title);
	}

}

/*
 * Backs a list of invoice delivery addresses. The host activity supplies the list and an edit
 * flag, and getView fills each row with the name, phone, postcode and the area joined to the
 * address, showing the edit controls only when editable. Delete taps go to an optional
 * OnDeletedClickListener with that row's address. Edit taps launch InvoiceAddressAddActivity from
 * the host activity with request code INVOICE_EDIT_ADDRESS, so the result arrives in that
 * activity's onActivityResult.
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
import com.privolix.yika.zuche.invoice.InvoiceAddressAddActivity;
import com.privolix.yika.zuche.invoice.mode.InvoiceAddress;

import java.util.List;

/**
 * 选择发票快递地址adapter
 * 
 */
public class InvoiceAddressAdapter extends BaseAdapter {

	public static final int INVOICE_ADD_ADDRESS = 10;// 添加新地点请求码
	public static final int INVOICE_EDIT_ADDRESS = 11;// 编辑地点请求码
	private List<InvoiceAddress> addressList;
	private boolean isEditable = false;// 删除，编辑按钮是否可用
	/**
	 * Held as an Activity rather than a plain Context because the edit button needs
	 * startActivityForResult.
	 */
	private Activity mContext;

	private OnDeletedClickListener listener;
	LayoutInflater inflater;

	public interface OnDeletedClickListener {
		void onDeleted(InvoiceAddress address);
	}

	public void setOnDeletedClickListener(OnDeletedClickListener listener) {
		this.listener = listener;
	}

	public InvoiceAddressAdapter(Activity context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean editable) {
		// Rows already on screen reflect the change only after notifyDataSetChanged.
		isEditable = editable;
	}

	/**
	 * 刷新adapter数据源
	 * 
	 * @param addressList
	 *            List<InvoiceAddress> 地址列表
	 */
	public void setAddressList(List<InvoiceAddress> addressList) {
		// Only swaps the reference; the list redraws when the caller calls notifyDataSetChanged. A
		// null list makes getCount report zero rows.
		this.addressList = addressList;
	}

	@Override
	public int getCount() {
		return addressList == null ? 0 : addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_invoice_address_item, null);
		}

		final InvoiceAddress address = addressList.get(position);
		final TextView tvName = (TextView) convertView.findViewById(R.id.tv_invoice_address_name);
		final TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_invoice_address_phone);
		final TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_invoice_address_detail);
		final TextView tvPostcode = (TextView) convertView.findViewById(R.id.tv_invoice_address_postcode);
		tvName.setText(address.name);
		tvPhone.setText(address.phone);
		tvPostcode.setText(address.postCode);
		tvAddress.setText(address.arena + address.address);

		// Both branches set visibility because a recycled row keeps whatever state it last had.
		if (isEditable) {
			convertView.findViewById(R.id.invoice_address_edit_layout).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.invoice_address_edit_layout).setVisibility(View.GONE);
		}

		// 删除按钮
		convertView.findViewById(R.id.iv_invoice_address_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDeleted(address);
				}
			}
		});

		// 编辑按钮
		convertView.findViewById(R.id.iv_invoice_address_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, InvoiceAddressAddActivity.class);
				intent.putExtra("intent_invoice_address", address);
				mContext.startActivityForResult(intent, INVOICE_EDIT_ADDRESS);
			}
		});

		return convertView;
	}

}

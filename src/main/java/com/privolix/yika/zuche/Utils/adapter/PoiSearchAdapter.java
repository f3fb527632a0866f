/*
 * A ListView adapter that shows location search results as rows, each with a title and a content
 * line taken from a LocationAddressBean. A null list is treated as empty. Rows reuse recycled
 * views through a small holder stored in the view tag, so findViewById runs only when a row view
 * is first inflated.
 */
package com.privolix.yika.zuche.Utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privolix.yika.R;
import com.privolix.yika.zuche.Utils.bean.LocationAddressBean;

import java.util.List;

public class PoiSearchAdapter extends BaseAdapter {

    private final Context mContext;
    private List<LocationAddressBean> mListTips;
    private View convertView;

    public PoiSearchAdapter(Context context, List<LocationAddressBean> data) {
        mContext = context;
        mListTips = data;
    }

    @Override
    public int getCount() {
        return mListTips != null ? mListTips.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list was given; in that case getCount is 0 and no rows are
        // requested.
        return mListTips != null ? mListTips.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.one_way_poisearch_item, null);
            holder.mName = (TextView) convertView.findViewById(R.id.poititle);
            holder.mAddress = (TextView) convertView.findViewById(R.id.poititle2);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The holder already points at the row's two text views, so only their texts change for
        // the new position.
        LocationAddressBean item = (LocationAddressBean) getItem(position);
        holder.mName.setText(item.getTitle());
        holder.mAddress.setText(item.getContent());
        return convertView;
    }

    private class Holder {
        TextView mName;
        TextView mAddress;
    }
}

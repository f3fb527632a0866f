/*
 * A RecyclerView adapter that shows an array of labels as a single-choice list, marking one item
 * with a highlight color and a check icon. The selected index starts from the flag given to the
 * constructor and can be moved with setDefSelect, which redraws every row. Each row view stores
 * its bound position as its tag. The click handler reads that tag to report the position to the
 * listener set through setOnItemClickListener.
 */
package com.privolix.yika.zuche.Utils.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privolix.yika.OnTabSelectListener;
import com.privolix.yika.R;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private OnTabSelectListener mOnTabSelectListener;
    public String[] datas = null;
    /**
     * Index of the highlighted row. It stays 0, the int default, when the constructor flag is none
     * of 16, 8 or 64.
     */
    private int defItem;
    private OnItemClickListener mOnItemClickListener = null;
    private int flag;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView iv_check;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView
                    .findViewById(R.id.id_index_gallery_item_text);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }

    }

    public GalleryAdapter(String[] datats, int flag) {
        this.datas = datats;
        this.flag = flag;
        // Flag 16 selects row 0, flag 8 selects row 1 and flag 64 selects row 2.
        if (flag == 16) {
            defItem = 0;
        } else if (flag == 8) {
            defItem = 1;
        } else if (flag == 64) {
            defItem = 2;
        }

        Log.i("test", "flag" + flag);

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * notifyDataSetChanged rebinds all rows, so the old selection loses its highlight and the new
     * one gains it. A position outside the array highlights nothing.
     */
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_one_way_motocycle, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is attached once per created view, not per bind, so it reads the current
        // position from the tag instead of capturing it. A listener must be set before the first
        // click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v,
                        (Integer) v.getTag());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        viewHolder.mTextView.setText(datas[i]);
        // The tag is refreshed on every bind because recycled views move between positions, and
        // the click handler depends on it.
        viewHolder.itemView.setTag(i);

        // Both branches set the color and the icon visibility, so a recycled view never keeps the
        // previous row's state.
        if (defItem == i) {
            viewHolder.mTextView.setTextColor(Color.parseColor("#fffabe00"));
            viewHolder.iv_check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTextView.setTextColor(Color.parseColor("#000000"));
            viewHolder.iv_check.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return datas.length;
    }


}

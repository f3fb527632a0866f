/*
 * Builds one fee row view from the zidriving_order_detail_fee layout and exposes it through
 * getView. One constructor fills the row from a ZuCheService with its name, unit price times
 * count, and a computed total. The other takes a title and a ready-made total string and hides the
 * description line. Both put the RMB string resource in front of the amounts.
 */
package com.privolix.yika.zuche.order.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privolix.yika.R;
import com.privolix.yika.zuche.order.mode.ZuCheService;

public class OrderFeeItem {

    private Context mContext ;

    /**
     * Inflated with no parent, so the row stays detached until the caller adds getView() to a
     * container.
     */
    private View mView ;

    /**
     * Set only by the service constructor; the title and total constructor leaves it null.
     */
    private ZuCheService ser ;

    public View getView(){
        return mView ;
    }

    public OrderFeeItem(Context context , ZuCheService service){
        this.mContext = context ;
        String RMB = mContext.getResources().getString(R.string.RMB);
        this.ser = service ;
        mView = LayoutInflater.from(context).inflate(R.layout.zidriving_order_detail_fee,null);
        TextView totalPrice = (TextView) mView.findViewById(R.id.total_price) ;
        TextView serTitle = (TextView) mView.findViewById(R.id.ser_title) ;
        TextView serDesc = (TextView) mView.findViewById(R.id.ser_desc) ;
        serTitle.setText(service.serverName);
        // For serverPrice "12.5" and serverCount 3 the line reads the RMB text followed by "12.5 x
        // 3", and the total below becomes 37.5.
        serDesc.setText(RMB+service.serverPrice+" x "+service.serverCount);
        // Throws NumberFormatException if serverPrice is not numeric, and NullPointerException if
        // it is null. Rounded to the cent; float concatenation prints a trailing ".0", e.g. "30" x 2
        // gives 60.0.
        float total = Math.round(Float.parseFloat(service.serverPrice)*service.serverCount*100)/100f ;
        totalPrice.setText(RMB+total);
    }


    /**
     * totalPrice is shown exactly as passed, with no parsing or rounding; a null value is printed
     * as the text "null".
     */
    public OrderFeeItem(Context context , String totalPrice , String title){
        this.mContext = context ;
        String RMB = mContext.getResources().getString(R.string.RMB);
        mView = LayoutInflater.from(context).inflate(R.layout.zidriving_order_detail_fee,null);
        TextView totalPriceView = (TextView) mView.findViewById(R.id.total_price) ;
        TextView serTitle = (TextView) mView.findViewById(R.id.ser_title) ;
        TextView serDesc = (TextView) mView.findViewById(R.id.ser_desc) ;
        serTitle.setText(title);
        serDesc.setVisibility(View.GONE);
        totalPriceView.setText(RMB+totalPrice);
    }

}

/*
 * Holds one service or add-on: its id, name, price kept as text, default and chosen counts, tip,
 * and the isequred and checked flags. Totals parse the price when they are computed.
 */
package com.privolix.yika.zuche.order.mode;

import java.io.Serializable;

public class ZuCheService implements Serializable {

	public static final int factorage = 1;
	public static final int basic_premium = 2;
	public static final int no_compensation = 3;
    
	public int serId;					//服务或附加位ID
	public String serverName;			//服务或附加位名称
	public String serverPrice;	 		//服务或附加位费用
	public int defaultCount;			//默认份数
	public int serverCount;				//份数（用户所选）
	public String serverTips;			//服务或附加位提示语
	public boolean isequred;		//是否必选项
    public boolean isChecked;           // 是否选中 , 用户所选

}

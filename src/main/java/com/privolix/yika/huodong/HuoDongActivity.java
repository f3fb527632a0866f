package com.privolix.yika.huodong;

import com.privolix.yika.BaseActivity;

/**
 *	活动 
 * 
 */
public class HuoDongActivity extends BaseActivity {
    
}

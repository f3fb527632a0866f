/*
 * Reuses the whole address search screen of its parent and changes only the title and the result
 * code under which the chosen place is sent back.
 */
package com.privolix.yika.zuche.Utils;

import com.privolix.yika.R;
import com.privolix.yika.zuche.ZuCheActivity;

/**
 * 还车地址: as InputTakeCarActivity, answering with result code RETURN_CAR_ADDRESS.
 */
public class InputReturnCarActivity extends InputTakeCarActivity {

    @Override
    protected int getResultCode() {
        return ZuCheActivity.RETURN_CAR_ADDRESS;
    }

    @Override
    protected int getTitleId() {
        return R.string.input_return_address;
    }
}

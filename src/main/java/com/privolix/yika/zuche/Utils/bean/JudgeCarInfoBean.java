/*
 * A Gson target that reads one integer from the JSON key "50" into judgeCode, exposed through
 * get_$50 and set_$50.
 */
package com.privolix.yika.zuche.Utils.bean;

import com.google.gson.annotations.SerializedName;

public class JudgeCarInfoBean {

    @SerializedName("50")
    private int judgeCode;

    public int get_$50() {
        return judgeCode;
    }

    public void set_$50(int judgeCode) {
        this.judgeCode = judgeCode;
    }

}

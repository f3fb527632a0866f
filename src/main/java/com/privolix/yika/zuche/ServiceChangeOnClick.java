/*
 * A callback with one method that reports a checked state to its implementer.
 */
package com.privolix.yika.zuche;

public interface ServiceChangeOnClick {

    public void change(boolean checked);
}

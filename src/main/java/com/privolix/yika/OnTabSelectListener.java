/*
 * Callback interface whose single method receives the position of a tab.
 */
package com.privolix.yika;

public interface OnTabSelectListener
{
  public void onTabSelect(int position);
}

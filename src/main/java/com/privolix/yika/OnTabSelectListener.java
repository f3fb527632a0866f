package com.privolix.yika;

/**
 * Receives the position of the tab that was selected.
 */
public abstract interface OnTabSelectListener
{
  public abstract void onTabSelect(int position);
}

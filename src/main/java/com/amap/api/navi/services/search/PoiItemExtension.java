/*
 * Parcelable pair of strings fixed at construction. writeToParcel writes a then b, and the
 * protected Parcel constructor reads them back in that order through CREATOR. PoiItem carries one
 * of these using writeParcelable.
 */
package com.amap.api.navi.services.search;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItemExtension
  implements Parcelable
{
  public static final Parcelable.Creator<PoiItemExtension> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final PoiItemExtension createFromParcel(Parcel parcel)
    {
      return new PoiItemExtension(parcel);
    }
    
    @Override
    public final PoiItemExtension[] newArray(int size)
    {
      return new PoiItemExtension[size];
    }
  };
  private String a;
  private String b;
  
  public PoiItemExtension(String first, String second)
  {
    this.a = first;
    this.b = second;
  }
  
  /**
   * The read order must match writeToParcel: a first, then b.
   */
  protected PoiItemExtension(Parcel parcel)
  {
    this.a = parcel.readString();
    this.b = parcel.readString();
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.a);
    parcel.writeString(this.b);
  }
  
  public int describeContents()
  {
    return 0;
  }
}

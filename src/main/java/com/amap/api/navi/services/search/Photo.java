/*
 * Parcelable holder of two strings, filled through a() and b(). writeToParcel writes a then b, and
 * the Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.amap.api.navi.services.search;

import android.os.Parcel;
import android.os.Parcelable;

public final class Photo
  implements Parcelable
{
  public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final Photo createFromParcel(Parcel parcel)
    {
      return new Photo(parcel);
    }
    
    @Override
    public final Photo[] newArray(int size)
    {
      return null;
    }
  };
  private String a;
  private String b;
  
  public Photo() {}
  
  public final void a(String value)
  {
    this.a = value;
  }
  
  public final void b(String value)
  {
    this.b = value;
  }
  
  public final int describeContents()
  {
    return 0;
  }
  
  public final void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.a);
    parcel.writeString(this.b);
  }
  
  /**
   * Reads a before b, matching writeToParcel. Either value may be null.
   */
  public Photo(Parcel parcel)
  {
    this.a = parcel.readString();
    this.b = parcel.readString();
  }
}

package com.amap.api.navi.services.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Holds a latitude in a and a longitude in b; a() returns the longitude and b() returns the
 * latitude.
 */
public class LatLonPoint
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<LatLonPoint> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final LatLonPoint createFromParcel(Parcel parcel)
    {
      return new LatLonPoint(parcel);
    }
    
    @Override
    public final LatLonPoint[] newArray(int size)
    {
      return new LatLonPoint[size];
    }
  };
  private double a;
  private double b;
  
  public LatLonPoint(double latitude, double longitude)
  {
    this.a = latitude;
    this.b = longitude;
  }
  
  public final double a()
  {
    return this.b;
  }
  
  public final double b()
  {
    return this.a;
  }
  
  /**
   * Hashes the raw bit patterns of both doubles so that it agrees with equals, which also compares
   * bit patterns.
   */
  public int hashCode()
  {
    long bits = Double.doubleToLongBits(this.a);
    int hash = (int)(bits ^ bits >>> 32);
    bits = Double.doubleToLongBits(this.b);
    return (hash + 31) * 31 + (int)(bits ^ bits >>> 32);
  }
  
  /**
   * Comparing bits means NaN equals NaN, while 0.0 and -0.0 count as different points.
   */
  public boolean equals(Object other)
  {
    boolean result = true;
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (getClass() != other.getClass()) {
      return false;
    }
    other = (LatLonPoint)other;
    if (Double.doubleToLongBits(this.a) != Double.doubleToLongBits(((LatLonPoint)other).a)) {
      return false;
    }
    if (Double.doubleToLongBits(this.b) != Double.doubleToLongBits(((LatLonPoint)other).b)) {
      result = false;
    }
    return result;
  }
  
  public String toString()
  {
    return this.a + "," + this.b;
  }
  
  /**
   * Reads latitude and then longitude, the same order writeToParcel writes them.
   */
  protected LatLonPoint(Parcel parcel)
  {
    this.a = parcel.readDouble();
    this.b = parcel.readDouble();
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.a);
    parcel.writeDouble(this.b);
  }
}

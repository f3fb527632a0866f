/*
 * Holds a latitude and longitude pair that can travel between Android components as a Parcelable
 * and can also go through Java serialization. The parcel form is latitude then longitude, and the
 * protected Parcel constructor reads them back in that order through CREATOR. Equality and hashing
 * both work on the exact bit patterns of the two doubles, so they stay consistent with each other.
 */
package com.amap.api.navi.services.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Holds a latitude and a longitude.
 */
public class LatLonPoint
  implements Parcelable, Serializable
{
  /**
   * Builds each instance by handing the parcel to the protected constructor.
   */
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
  private double latitude;
  private double longitude;
  
  public LatLonPoint(double latitude, double longitude)
  {
    this.latitude = latitude;
    this.longitude = longitude;
  }
  
  public final double getLongitude()
  {
    return this.longitude;
  }
  
  public final double getLatitude()
  {
    return this.latitude;
  }
  
  public int hashCode()
  {
    // Folds each 64-bit double pattern into 32 bits by XORing its high and low halves. Latitude is
    // mixed in first, so swapping the two values usually changes the hash.
    long bits = Double.doubleToLongBits(this.latitude);
    int hash = (int)(bits ^ bits >>> 32);
    bits = Double.doubleToLongBits(this.longitude);
    return (hash + 31) * 31 + (int)(bits ^ bits >>> 32);
  }
  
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
    // Comparing bit patterns instead of using == makes NaN equal to NaN and makes 0.0 differ from
    // -0.0. This matches what hashCode does.
    if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(((LatLonPoint)other).latitude)) {
      return false;
    }
    if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(((LatLonPoint)other).longitude)) {
      result = false;
    }
    return result;
  }
  
  public String toString()
  {
    // Gives "lat,lon"; for example, 39.9 and 116.4 become "39.9,116.4".
    return this.latitude + "," + this.longitude;
  }
  
  /**
   * The reads must follow the write order in writeToParcel: latitude first, then longitude.
   */
  protected LatLonPoint(Parcel parcel)
  {
    this.latitude = parcel.readDouble();
    this.longitude = parcel.readDouble();
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.latitude);
    parcel.writeDouble(this.longitude);
  }
}

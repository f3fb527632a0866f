/*
 * Describes a point with an id, a location, a label and a detail string that are fixed at
 * construction. Many optional fields are filled in later through single-letter setters. The item
 * is Parcelable: writeToParcel and the protected Parcel constructor walk every field in the same
 * fixed order. Adding, removing or reordering a field in one of them without the other misaligns
 * every later read. toString returns the label.
 */
package com.amap.api.navi.services.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Equality and hashing look only at the id field, so two items with the same id count as equal
 * even when every other field differs.
 */
public class PoiItem
  implements Parcelable
{
  /**
   * Hands each parcel to the protected constructor, which must consume values in exactly the order
   * writeToParcel produced them.
   */
  public static final Creator<PoiItem> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final PoiItem createFromParcel(Parcel parcel)
    {
      return new PoiItem(parcel);
    }
    
    @Override
    public final PoiItem[] newArray(int size)
    {
      return new PoiItem[size];
    }
  };
  private String c;
  private String v;
  private String b;
  private String q;
  private String w;
  private LatLonPoint j;
  private String B;
  private LatLonPoint k;
  private String o;
  /**
   * Both lists start empty when the item is built through the public constructor. The parcel
   * constructor replaces them with lists read from the parcel.
   */
  private List<Photo> y = new ArrayList();
  private IndoorData t;
  private boolean s;
  /**
   * point, label and detail are final, so each constructor must set them exactly once.
   */
  private final LatLonPoint point;
  private String l;
  private String m;
  private String A;
  private String id;
  private PoiItemExtension z;
  private String d;
  private String r;
  private String u;
  private final String detail;
  private List<SubPoiItem> x = new ArrayList();
  private final String label;
  private String n;
  /**
   * e starts as "" and f as -1 only on the public-constructor path; the parcel path overwrites
   * both with the values that were written.
   */
  private String e = "";
  private String p;
  private int f = -1;
  
  protected PoiItem(Parcel parcel)
  {
    this.id = parcel.readString();
    this.c = parcel.readString();
    this.b = parcel.readString();
    this.e = parcel.readString();
    this.f = parcel.readInt();
    this.point = ((LatLonPoint)parcel.readValue(LatLonPoint.class.getClassLoader()));
    this.label = parcel.readString();
    this.detail = parcel.readString();
    this.d = parcel.readString();
    this.j = ((LatLonPoint)parcel.readValue(LatLonPoint.class.getClassLoader()));
    this.k = ((LatLonPoint)parcel.readValue(LatLonPoint.class.getClassLoader()));
    this.l = parcel.readString();
    this.m = parcel.readString();
    this.n = parcel.readString();
    // The flag s travels as a one-element boolean array. readBooleanArray expects the same length
    // that writeBooleanArray wrote, so this array must stay at length 1.
    boolean[] flags = new boolean[1];
    parcel.readBooleanArray(flags);
    this.s = flags[0];
    this.o = parcel.readString();
    this.p = parcel.readString();
    this.q = parcel.readString();
    this.r = parcel.readString();
    this.u = parcel.readString();
    this.v = parcel.readString();
    this.w = parcel.readString();
    // Pairs with writeList in writeToParcel and loads the elements with the SubPoiItem class
    // loader.
    this.x = parcel.readArrayList(SubPoiItem.class.getClassLoader());
    this.t = ((IndoorData)parcel.readValue(IndoorData.class.getClassLoader()));
    // Pairs with writeTypedList and rebuilds each element through Photo.CREATOR.
    this.y = parcel.createTypedArrayList(Photo.CREATOR);
    // Pairs with writeParcelable; both calls handle a null extension.
    this.z = ((PoiItemExtension)parcel.readParcelable(PoiItemExtension.class.getClassLoader()));
    this.A = parcel.readString();
    this.B = parcel.readString();
  }
  
  /**
   * Sets only the four fixed values. Every optional field keeps its default until one of the
   * setters is called.
   */
  public PoiItem(String id, LatLonPoint point, String label, String detail)
  {
    this.id = id;
    this.point = point;
    this.label = label;
    this.detail = detail;
  }
  
  /**
   * Each setter stores its argument as is, with no checks. The lists passed to a(List) and b(List)
   * are kept by reference, so later changes made by the caller show up in this item.
   */
  public final void a(String value)
  {
    this.v = value;
  }
  
  public final void b(String value)
  {
    this.r = value;
  }
  
  public final void c(String value)
  {
    this.q = value;
  }
  
  public final void d(String value)
  {
    this.p = value;
  }
  
  public final void e(String value)
  {
    this.e = value;
  }
  
  public final void f(String value)
  {
    this.b = value;
  }
  
  public final void g(String value)
  {
    this.c = value;
  }
  
  public final String getId()
  {
    return this.id;
  }
  
  public final void a(int value)
  {
    this.f = value;
  }
  
  public final String getLabel()
  {
    return this.label;
  }
  
  public final String getDetail()
  {
    return this.detail;
  }
  
  public final LatLonPoint getPoint()
  {
    return this.point;
  }
  
  public final void h(String value)
  {
    this.d = value;
  }
  
  /**
   * Returns the point set by a(LatLonPoint), or null if it was never set.
   */
  public final LatLonPoint e()
  {
    return this.j;
  }
  
  public final void a(LatLonPoint point)
  {
    this.j = point;
  }
  
  /**
   * Returns the point set by b(LatLonPoint), or null if it was never set.
   */
  public final LatLonPoint f()
  {
    return this.k;
  }
  
  public final void b(LatLonPoint point)
  {
    this.k = point;
  }
  
  public final void i(String value)
  {
    this.l = value;
  }
  
  public final void j(String value)
  {
    this.m = value;
  }
  
  public final void k(String value)
  {
    this.n = value;
  }
  
  public final void l(String value)
  {
    this.o = value;
  }
  
  public final void a(boolean value)
  {
    this.s = value;
  }
  
  public final void m(String value)
  {
    this.u = value;
  }
  
  public final void n(String value)
  {
    this.w = value;
  }
  
  public final void o(String value)
  {
    this.A = value;
  }
  
  public final void p(String value)
  {
    this.B = value;
  }
  
  public final void a(List<SubPoiItem> subPoiItems)
  {
    this.x = subPoiItems;
  }
  
  public final void a(IndoorData indoorData)
  {
    this.t = indoorData;
  }
  
  public final void b(List<Photo> photos)
  {
    this.y = photos;
  }
  
  public final void a(PoiItemExtension extension)
  {
    this.z = extension;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  /**
   * Nullable values such as point, j, k and t go through writeValue, which also records null.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.id);
    parcel.writeString(this.c);
    parcel.writeString(this.b);
    parcel.writeString(this.e);
    parcel.writeInt(this.f);
    parcel.writeValue(this.point);
    parcel.writeString(this.label);
    parcel.writeString(this.detail);
    parcel.writeString(this.d);
    parcel.writeValue(this.j);
    parcel.writeValue(this.k);
    parcel.writeString(this.l);
    parcel.writeString(this.m);
    parcel.writeString(this.n);
    parcel.writeBooleanArray(new boolean[] { this.s });
    parcel.writeString(this.o);
    parcel.writeString(this.p);
    parcel.writeString(this.q);
    parcel.writeString(this.r);
    parcel.writeString(this.u);
    parcel.writeString(this.v);
    parcel.writeString(this.w);
    parcel.writeList(this.x);
    parcel.writeValue(this.t);
    parcel.writeTypedList(this.y);
    parcel.writeParcelable(this.z, flags);
    parcel.writeString(this.A);
    parcel.writeString(this.B);
  }
  
  /**
   * Two items whose ids are both null count as equal. Because getClass must match, a subclass
   * instance never equals a plain PoiItem.
   */
  public boolean equals(Object other)
  {
    boolean result = true;
    if (this != other)
    {
      if (other == null)
      {
        result = false;
      }
      else if (getClass() != other.getClass())
      {
        result = false;
      }
      else
      {
        PoiItem item = (PoiItem)other;
        if (this.id == null)
        {
          if (item.id != null) {
            result = false;
          }
        }
        else if (!this.id.equals(item.id)) {
          result = false;
        }
      }
    }
    return result;
  }
  
  /**
   * A null id hashes to 31; otherwise the result is id.hashCode() + 31, so id "A" (hash 65) gives
   * 96.
   */
  public int hashCode()
  {
    int hash;
    if (this.id == null) {
      hash = 0;
    } else {
      hash = this.id.hashCode();
    }
    return hash + 31;
  }
  
  /**
   * May return null, since the label is never checked.
   */
  public String toString()
  {
    return this.label;
  }
}

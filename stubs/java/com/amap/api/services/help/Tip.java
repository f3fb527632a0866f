// Stand-in for the AMap search SDK's Tip: a place (name, district, address, id) handed between
// screens as a Parcelable.
package com.amap.api.services.help;

import android.os.Parcel;
import android.os.Parcelable;

public class Tip implements Parcelable {

	private String name = "";
	private String district = "";
	private String address = "";
	private String poiID = "";

	public Tip() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPoiID() {
		return poiID;
	}

	public void setID(String poiID) {
		this.poiID = poiID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only four strings travel through the parcel in this stub; the SDK's Tip also carries its
		// point, adcode and type code.
		dest.writeString(name);
		dest.writeString(district);
		dest.writeString(address);
		dest.writeString(poiID);
	}

	public static final Creator<Tip> CREATOR = new Creator<Tip>() {
		@Override
		public Tip createFromParcel(Parcel in) {
			Tip tip = new Tip();
			tip.name = in.readString();
			tip.district = in.readString();
			tip.address = in.readString();
			tip.poiID = in.readString();
			return tip;
		}

		@Override
		public Tip[] newArray(int size) {
			return new Tip[size];
		}
	};
}

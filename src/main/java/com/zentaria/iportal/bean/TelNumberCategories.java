/*
 * Groups phone-number details under one category name and parcels them. writeToParcel writes the
 * category and then the detail list, and createFromParcel reads them back in that same order.
 */
package com.zentaria.iportal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TelNumberCategories implements Parcelable {
	
	private String category;
	private List<TelNumberDetails> telDetails;
	
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public List<TelNumberDetails> getTelDetails() {
		return telDetails;
	}
	public void setTelDetails(List<TelNumberDetails> telDetails) {
		this.telDetails = telDetails;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.category);
		// The elements are TelNumberDetails, which are Parcelable, so writeList stores each one
		// with its class name so that it can be rebuilt.
		dest.writeList(telDetails);
	}
	
	public static final Parcelable.Creator<TelNumberCategories> CREATOR = new Parcelable.Creator<TelNumberCategories>(){
		public TelNumberCategories[] newArray(int size){
			return new TelNumberCategories[size];
		}
		public TelNumberCategories createFromParcel(Parcel source){
			TelNumberCategories telNumberCategories = new TelNumberCategories();
			telNumberCategories.category = source.readString();
			// readList only adds to an existing list, so a new empty list is made first; after
			// unparcelling, telDetails is never null.
			telNumberCategories.telDetails = new ArrayList<TelNumberDetails>();
			source.readList(telNumberCategories.telDetails, getClass().getClassLoader());
			return telNumberCategories;
		}
	};
}

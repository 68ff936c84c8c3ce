/*
 * Pairs a factory name with its TelNumberCategories list, and parcels both in a fixed order: the
 * string first, then the list. It has the same shape as TelNumberByFactory. It differs in its
 * toString, and in unparcelling into a fresh ArrayList so that the list comes back non-null.
 */
package com.zentaria.iportal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TelNumberFactory implements Parcelable{

	private String factory;
	private List<TelNumberCategories> telCategories;

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public List<TelNumberCategories> getTelCategories() {
		return telCategories;
	}

	public void setTelCategories(List<TelNumberCategories> telCategories) {
		this.telCategories = telCategories;
	}

	@Override
	public String toString() {
		// Joins the factory with the list's own toString, which in turn calls toString on each
		// category.
		return "TelNumberFactory[factory=" + factory + "telCategories" + telCategories + "]";
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.factory);
		dest.writeList(telCategories);
	}
	public static final Parcelable.Creator<TelNumberFactory> CREATOR = new Parcelable.Creator<TelNumberFactory>(){
		public TelNumberFactory[] newArray(int size){
			return new TelNumberFactory[size];
		}
		public TelNumberFactory createFromParcel(Parcel source){
			TelNumberFactory telNumberFactory = new TelNumberFactory();
			telNumberFactory.factory = source.readString();
			// The list is created before readList because readList fills a list that the caller
			// supplies and does not create one.
			telNumberFactory.telCategories = new ArrayList<TelNumberCategories>();
			source.readList(telNumberFactory.telCategories, getClass().getClassLoader());
			return telNumberFactory;
		}
	};
}

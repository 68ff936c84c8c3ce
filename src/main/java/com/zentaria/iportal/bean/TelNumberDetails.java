package com.zentaria.iportal.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one phone entry made of four strings, and parcels them field by field. writeToParcel and
 * createFromParcel use the same fixed order: tel_id, tel_name, tel_number and then
 * call_tel_number.
 */
public class TelNumberDetails implements Parcelable{
	
	private String tel_id;
	private String tel_name;
	private String tel_number;
	private String call_tel_number;
	
	public String getTel_name() {
		return tel_name;
	}
	public void setTel_name(String tel_name) {
		this.tel_name = tel_name;
	}
	public String getTel_number() {
		return tel_number;
	}
	public void setTel_number(String tel_number) {
		this.tel_number = tel_number;
	}
	public String getTel_id() {
		return tel_id;
	}
	public void setTel_id(String tel_id) {
		this.tel_id = tel_id;
	}
	public String getCall_tel_number() {
		return call_tel_number;
	}
	public void setCall_tel_number(String call_tel_number) {
		this.call_tel_number = call_tel_number;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is the wire format. Adding or reordering a field means
		// changing createFromParcel in the same way, or the values shift into the wrong fields.
		dest.writeString(this.tel_id);
		dest.writeString(this.tel_name);
		dest.writeString(this.tel_number);
		dest.writeString(this.call_tel_number);
	}
	
	public static final Parcelable.Creator<TelNumberDetails> CREATOR = new Parcelable.Creator<TelNumberDetails>(){
		public TelNumberDetails[] newArray(int size){
			return new TelNumberDetails[size];
		}
		public TelNumberDetails createFromParcel(Parcel source){
			TelNumberDetails telNumberDetails = new TelNumberDetails();
			// Reads the fields straight into the private members, in the same order as
			// writeToParcel wrote them.
			telNumberDetails.tel_id = source.readString();
			telNumberDetails.tel_name = source.readString();
			telNumberDetails.tel_number = source.readString();
			telNumberDetails.call_tel_number = source.readString();
			return telNumberDetails;
		}
	};
}

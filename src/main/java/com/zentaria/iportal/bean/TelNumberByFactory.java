/*
 * Packs one factory name and its list of TelNumberCategories into an Android Parcel, so the whole
 * phone-number tree can pass between components. writeToParcel and createFromParcel must handle
 * the same fields in the same order: the factory string first, then the list.
 */
package com.zentaria.iportal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 每个工厂对应的电话列表
 *
 */
public class TelNumberByFactory implements Parcelable{

    private String factory;
    private List<TelNumberCategories> diffFaclists; //不同工厂的电话列表

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public List<TelNumberCategories> getDiffFaclists() {
        return diffFaclists;
    }

    public void setDiffFaclists(List<TelNumberCategories> diffFaclists) {
        this.diffFaclists = diffFaclists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.factory);
        // writeList writes each element as a Parcelable, and each TelNumberCategories writes its
        // own TelNumberDetails list in turn.
        dest.writeList(diffFaclists);
    }

    public static final Creator<TelNumberByFactory> CREATOR = new Creator<TelNumberByFactory>() {

        @Override
        public TelNumberByFactory createFromParcel(Parcel source) {
            TelNumberByFactory telNumberByFactory = new TelNumberByFactory();
            telNumberByFactory.setFactory(source.readString());
            // The class loader of TelNumberCategories lets readArrayList rebuild the list elements
            // through their own CREATOR.
            telNumberByFactory.setDiffFaclists(source.readArrayList(TelNumberCategories.class.getClassLoader()));
            return telNumberByFactory;
        }

        @Override
        public TelNumberByFactory[] newArray(int size) {
            return new TelNumberByFactory[size];
        }

    };
}
